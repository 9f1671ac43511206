/*
 * Screen width and dp-to-px helpers that go through MagicIndicator's UIUtil with the application
 * context, plus a findViewById wrapper whose return type is inferred from the caller.
 */
package com.talsato.gartarex.duoban.Utils;

import android.view.View;

import com.talsato.gartarex.duoban.MyApplication;

public class ViewUtils {
    public static int getScreenWidth(){
        return  net.lucode.hackware.magicindicator.buildins.UIUtil.getScreenWidth(MyApplication.application);
    }

    public static int dpToPx(int dp) {
        return net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(MyApplication.application, dp);
    }

    /**
     * The return type is not checked here; a mismatched type throws ClassCastException where the
     * caller assigns the result.
     */
    public static <T extends View> T findView(View v, int id){
        return v.findViewById(id);
    }
}
