/*
 * Fills BillboardFragment's list, pull-to-refresh layout and empty-image fields from its inflated
 * view, and clears them in unbind. Once they are cleared, the fragment's network callbacks find
 * those fields null, which is why they check before touching them. The constructor requires all
 * three ids in the source view, each with its matching type.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BillboardFragment_ViewBinding<T extends BillboardFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BillboardFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptrLayout, "field 'ptrLayout'", PtrClassicFrameLayout.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycler = null;
        target.ptrLayout = null;
        target.ivEmpty = null;

        this.target = null;
    }
}
