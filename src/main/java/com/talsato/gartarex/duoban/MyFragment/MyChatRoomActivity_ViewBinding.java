/*
 * Connects MyChatRoomActivity's list and refresh-frame fields to its layout and clears them again
 * on unbind.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the recycler and the refresh frame. The ptr_frame id comes from com.synoza.pipi91.R, not
 * the app's R.
 */
public class MyChatRoomActivity_ViewBinding<T extends MyChatRoomActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyChatRoomActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups fail with an error naming the field if the view is absent or is of another
    // type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, com.synoza.pipi91.R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first has already cleared target, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recycler = null;
    target.ptrFrame = null;

    this.target = null;
  }
}
