/*
 * Runs a fixed order: onAttach keeps the context, onCreateView inflates the subclass layout,
 * onViewCreated binds views and calls initView, and onDestroyView releases the bindings.
 */
package com.synoza.pipi91.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sky.common.base.BaseFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments of this module: inflates getLayoutId() into mContentView, binds the views
 * once the view is created and then calls initView.
 */
public abstract class AppFragment extends BaseFragment {

    protected View mContentView;
    protected Context mContext;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(getLayoutId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the bound fields refer to mContentView's
        // children and initView can use them.
        unbinder = ButterKnife.bind(this, view);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared because unbinding twice throws, and the view may be created and destroyed
            // again while the fragment lives.
            unbinder = null;
        }
    }
}
