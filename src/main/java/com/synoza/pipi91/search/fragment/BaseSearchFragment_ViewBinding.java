/*
 * Assigns the recycler, refresh frame and placeholder view of a BaseSearchFragment from a source
 * view, and clears them again on unbind.
 */
package com.synoza.pipi91.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synoza.pipi91.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BaseSearchFragment_ViewBinding<T extends BaseSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the view is missing or, for typed
    // lookups, not of the given class.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.mFakeView = Utils.findRequiredView(source, R.id.no_data_fake_view, "field 'mFakeView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These nulled fields are what the null checks in search, setContent and the request callbacks
    // of BaseSearchFragment guard against.
    target.recycler = null;
    target.ptrFrame = null;
    target.mFakeView = null;

    this.target = null;
  }
}
