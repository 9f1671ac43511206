/*
 * Fills the dynamic list holder's single image view from its item view by id, requiring it to be a
 * ShapeImageView, and nulls it on unbind. Clearing target at the end means a second unbind throws.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class DynamicListAdapter$ViewHolder_ViewBinding<T extends DynamicListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivDynamic = Utils.findRequiredViewAsType(source, R.id.iv_dynamic, "field 'ivDynamic'", ShapeImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDynamic = null;

    this.target = null;
  }
}
