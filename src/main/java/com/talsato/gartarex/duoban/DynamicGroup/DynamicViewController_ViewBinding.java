/*
 * Wires the view fields of a DynamicViewController to a row's views by id, and can clear them
 * again. The constructor looks each view up in source and casts it to the field's type. Every
 * lookup but one is required; dynamic_evaluate is optional and leaves the field null when the
 * layout lacks it, which is why bindData checks it. unbind nulls the same fields and may run only
 * once.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class DynamicViewController_ViewBinding<T extends DynamicViewController> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicViewController_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the id is missing or the
    // view has another type. Layout and field types must therefore stay in step.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", ShapeImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemSexage = Utils.findRequiredViewAsType(source, R.id.item_sexage, "field 'itemSexage'", SexAgeView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    target.itemAttention = Utils.findRequiredViewAsType(source, R.id.item_attention, "field 'itemAttention'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.dynamicEvaluate = Utils.findOptionalViewAsType(source, R.id.dynamic_evaluate, "field 'dynamicEvaluate'", TextView.class);
    target.dynamicLike = Utils.findRequiredViewAsType(source, R.id.dynamic_like, "field 'dynamicLike'", TextView.class);
    target.dynamicReward = Utils.findRequiredViewAsType(source, R.id.dynamic_reward, "field 'dynamicReward'", TextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.vipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'vipLevel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.itemHead = null;
    target.itemName = null;
    target.itemSexage = null;
    target.itemTime = null;
    target.itemContent = null;
    target.itemAttention = null;
    target.itemImage = null;
    target.dynamicEvaluate = null;
    target.dynamicLike = null;
    target.dynamicReward = null;
    target.bottomLine = null;
    target.vipLevel = null;

    this.target = null;
  }
}
