/*
 * Binds SystemChatActivity's recycler and pull-to-refresh frame to views in the inflated layout,
 * and releases them in unbind(). Bind runs from ButterKnife.bind in onCreate, and unbind nulls
 * both fields.
 */
package com.talsato.gartarex.duoban.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds recycler and ptrFrame. ptr_frame comes from com.synoza.pipi91.R, not the app's own R, so
 * the layout must use that id.
 */
public class SystemChatActivity_ViewBinding<T extends SystemChatActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SystemChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws during bind if the layout lacks the id or the view is not a RecyclerView.
    target.recycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ptrFrame = butterknife.internal.Utils.findRequiredViewAsType(source, com.synoza.pipi91.R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.ptrFrame = null;

    this.target = null;
  }
}
