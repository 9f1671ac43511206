/*
 * ButterKnife binder: the constructor finds the four user-header views in source by id and assigns
 * them to the target's fields, and unbind clears those fields and the target.
 */
package com.talsato.gartarex.duoban.Cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class OrderSureActivity_ViewBinding<T extends OrderSureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderSureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field text appears in the exception that ButterKnife throws if the view is
    // missing or of another type.
    target.orderHeadImg = Utils.findRequiredViewAsType(source, R.id.order_headImg, "field 'orderHeadImg'", ShapeImageView.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
    target.sexAge = Utils.findRequiredViewAsType(source, R.id.sex_age, "field 'sexAge'", SexAgeView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderHeadImg = null;
    target.orderName = null;
    target.sexAge = null;
    target.userId = null;

    this.target = null;
  }
}
