package com.talsato.gartarex.duoban.UI;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

/**
 * Base of dialogs that belong to an activity. On creation it sets the layout, then runs
 * initViews, initListeners and initData in that order.
 */
public abstract class BaseActivityDialog extends Dialog {
    protected Activity activity;

    public BaseActivityDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initListeners();
        initData();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();
}
