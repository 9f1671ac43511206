/*
 * Connects and disconnects the six view fields of a hot-product list row. The constructor looks up
 * each view by its layout id in the row's root view and stores it on the holder, and unbind clears
 * them again, so unbind follows a completed binding.
 */
package com.talsato.gartarex.duoban.MainModel.Five;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class HotProductAdapter$ViewHolder_ViewBinding<T extends HotProductAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotProductAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing from the row layout or the view is not of the given
    // class; the quoted field name is used only in that error message.
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.skillName = Utils.findRequiredViewAsType(source, R.id.skill_name, "field 'skillName'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTv'", TextView.class);
    target.active = Utils.findRequiredViewAsType(source, R.id.active, "field 'active'", TextView.class);
    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.skillName = null;
    target.name = null;
    target.priceTv = null;
    target.active = null;
    target.recommend = null;

    this.target = null;
  }
}
