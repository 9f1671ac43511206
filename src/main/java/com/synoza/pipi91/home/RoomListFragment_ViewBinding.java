/*
 * A ButterKnife binding that looks up the recycler and ptr_frame views in the source view and
 * assigns them to the fragment's fields. unbind sets those fields back to null.
 */
package com.synoza.pipi91.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synoza.pipi91.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RoomListFragment_ViewBinding<T extends RoomListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RoomListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The binding can be cleared only once. A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.ptrFrame = null;

    this.target = null;
  }
}
