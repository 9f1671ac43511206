/*
 * Binds BlackListActivity's recycler and pull-to-refresh layout by id. The constructor throws if
 * either view is missing or has another type. unbind nulls both fields and can run once; a second
 * call throws.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BlackListActivity_ViewBinding<T extends BlackListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BlackListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // This id is taken from com.synoza.pipi91.R, while recycler's comes from this app's R.
    target.ptrFrame = Utils.findRequiredViewAsType(source, com.synoza.pipi91.R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind is single-use, so whoever holds this Unbinder must not call it again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.ptrFrame = null;

    this.target = null;
  }
}
