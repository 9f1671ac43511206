/*
 * Centred dialog that shows the dialog_egg_help_view layout at its own size and closes when
 * img_close is clicked.
 */
package com.synoza.pipi91.egg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synoza.pipi91.R;
import com.synoza.pipi91.base.BaseDialog;

/**砸蛋玩法说明弹窗，按住帮助图标时显示
 */
public class HelpDialog extends BaseDialog {

    public HelpDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_egg_help_view);
        // Bound after setContentView, so the @OnClick handler finds img_close in the content.
        ButterKnife.bind(this);
    }

    /**
     * BaseDialog's constructor calls this before setContentView runs here, so it touches only the
     * window, not the content.
     */
    @Override
    protected void initWindowParam() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @OnClick(R.id.img_close)
    public void onViewClicked() {
        dismiss();
    }
}
