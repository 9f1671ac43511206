/*
 * Connects SortViewHolder's @BindView field to the head_classify grid in the item view, and throws
 * if that view is missing or is not a NoSlideGridView. ButterKnife.bind in the holder's
 * constructor creates this binding. unbind sets the field and the target to null, and a second
 * call throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.NoSlideGridView;

public class SortViewHolder_ViewBinding<T extends SortViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SortViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headClassify = Utils.findRequiredViewAsType(source, R.id.head_classify, "field 'headClassify'", NoSlideGridView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.headClassify = null;

    this.target = null;
  }
}
