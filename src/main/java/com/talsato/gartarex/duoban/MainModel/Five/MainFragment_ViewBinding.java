/*
 * Binds MainFragment's list and its pull-to-refresh container from the inflated layout by id.
 * unbind sets both fields and the stored target back to null, and a second unbind throws because
 * target is already cleared.
 */
package com.talsato.gartarex.duoban.MainModel.Five;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MainFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both views must exist in the layout with these types, or binding throws.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptrLayout, "field 'ptrLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.ptrLayout = null;

    this.target = null;
  }
}
