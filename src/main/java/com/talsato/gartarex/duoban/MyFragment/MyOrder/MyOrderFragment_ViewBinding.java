/*
 * Connects MyOrderFragment's four annotated view fields to views in the inflated layout by ID. The
 * lookup throws if a view is missing or has the wrong type. unbind() nulls those fields and then
 * drops the target.
 */
package com.talsato.gartarex.duoban.MyFragment.MyOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyOrderFragment_ViewBinding<T extends MyOrderFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyOrderFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.orderBase_listView, "field 'listView'", RecyclerView.class);
        target.emptyBtn = Utils.findRequiredViewAsType(source, R.id.order_emptyBtn, "field 'emptyBtn'", Button.class);
        target.emptyLay = Utils.findRequiredViewAsType(source, R.id.order_emptyLay, "field 'emptyLay'", LinearLayout.class);
        target.ptr = Utils.findRequiredViewAsType(source, R.id.orderBase_ptr, "field 'ptr'", PtrClassicFrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Because target is nulled below, a second call to unbind() ends here with an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.emptyBtn = null;
        target.emptyLay = null;
        target.ptr = null;
        this.target = null;
    }
}
