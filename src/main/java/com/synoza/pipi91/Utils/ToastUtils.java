/*
 * Shows a toast message through LogUtil using the application context.
 */
package com.synoza.pipi91.Utils;

import com.talsato.gartarex.duoban.MyApplication;

public class ToastUtils {
    public static void showToast(String message) {
        LogUtil.toast(MyApplication.application, message);
    }
}
