/*
 * Connects the five @BindView fields of a PayActivity to views found under a source view, and sets
 * them back to null on unbind.
 */
package com.talsato.gartarex.duoban.Pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing or has another view type, so the layout must contain
   * all five ids.
   */
  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sexAge = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sex_age, "field 'sexAge'", SexAgeView.class);
    target.userName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_name, "field 'userName'", TextView.class);
    target.userId = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.headIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_headImg, "field 'headIcon'", ShapeImageView.class);
    target.intoImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.into_img, "field 'intoImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sexAge = null;
    target.userName = null;
    target.userId = null;
    target.headIcon = null;
    target.intoImg = null;

    this.target = null;
  }
}
