package com.synoza.pipi91.update.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.synoza.pipi91.base.BaseDialog;

/**
 * A BaseDialog that sits in the middle of the screen. initWindowParam runs from the constructor,
 * so a subclass that sets its content there has its views before the caller's next line.
 */
public class BaseCenterDialog extends BaseDialog {

    protected Context context;

    public BaseCenterDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initWindowParam() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
