/*
 * Holds a temp photo location in external storage and five satisfaction labels ordered from most
 * dissatisfied at index 0 to most satisfied at index 4.
 */
package com.talsato.gartarex.duoban.Utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class AppConstants {

    public static Uri tempPhotoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/duobanTemp.jpg"));

    public static final String[] satisfactionLevels = new String[]{
            "非常不满意，各方面都很差",
            "不满意，比较差",
            "一般，需要改善",
            "比较满意，但仍可改善",
            "非常满意，无可挑剔"};
}
