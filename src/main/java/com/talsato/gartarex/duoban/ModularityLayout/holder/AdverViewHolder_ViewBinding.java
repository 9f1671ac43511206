/*
 * Connects AdverViewHolder's @BindView field to its view. ButterKnife.bind in the holder's
 * constructor creates this binding, which finds images_viewpager in the item view and throws if
 * that view is missing or is not an ImageViewPager. unbind clears the field and the target, and a
 * second call throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ImageViewPager;

public class AdverViewHolder_ViewBinding<T extends AdverViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdverViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imagesViewpager = Utils.findRequiredViewAsType(source, R.id.images_viewpager, "field 'imagesViewpager'", ImageViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.imagesViewpager = null;

    this.target = null;
  }
}
