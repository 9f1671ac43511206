package com.synoza.pipi91.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.sky.common.base.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the activities of this module: after the layout is set it prepares the immersive status
 * bar, binds the views and calls initView.
 */
public abstract class AppActivity extends BaseActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this);
        initImmersionBar();
        unbinder = ButterKnife.bind(this);
        initView();
    }

    protected void initImmersionBar() {
        immersionBar.init();
    }

    protected void initView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
