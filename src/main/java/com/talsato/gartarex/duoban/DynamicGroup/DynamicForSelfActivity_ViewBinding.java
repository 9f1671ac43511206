/*
 * Binds DynamicForSelfActivity's recycler and pull-to-refresh frame from its layout, failing fast
 * when either id is missing or has another view type; unbind nulls both fields and drops the
 * target.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DynamicForSelfActivity_ViewBinding<T extends DynamicForSelfActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DynamicForSelfActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, com.synoza.pipi91.R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycler = null;
        target.ptrFrame = null;

        this.target = null;
    }
}
