/*
 * Links the activity's recycler field to the R.id.recycler view inside the given source and clears
 * it on unbind. findRequiredViewAsType throws if that view is missing or of another type.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class AllSortActivity_ViewBinding<T extends AllSortActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AllSortActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;

    this.target = null;
  }
}
