/*
 * Generated ButterKnife binding that fills DispatchCenterActivity's list and pull-to-refresh
 * fields from the content view by id, and nulls them again in unbind.
 */
package com.talsato.gartarex.duoban.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DispatchCenterActivity_ViewBinding<T extends DispatchCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DispatchCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.ptrLayout = null;

    this.target = null;
  }
}
