package com.talsato.gartarex.duoban.Utils;

import android.view.View;

import com.talsato.gartarex.duoban.MyApplication;

public class ViewUtils {
    public static int getScreenWidth(){
        return  net.lucode.hackware.magicindicator.b.b_2.a(MyApplication.application);
    }

    public static int dpToPx(int dp) {
        return net.lucode.hackware.magicindicator.b.b_2.a(MyApplication.application, dp);
    }

    public static <T extends View> T findView(View v, int id){
        return v.findViewById(id);
    }
}
