/*
 * Adds an order button to the RongIM chat extension panel, with the chat_change_icon drawable and
 * the title 下单. Pressing it sends an app-wide broadcast with a fixed action and no extras, so the
 * response is left to receivers registered for that action.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.talsato.gartarex.duoban.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class OrderPluginModule implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.chat_change_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "下单";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        Intent intent = new Intent("com.synoza.pipi91broad_to_order");
        fragment.getContext().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

}
