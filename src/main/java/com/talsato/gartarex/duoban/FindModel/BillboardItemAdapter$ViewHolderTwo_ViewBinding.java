/*
 * Fills the seven view fields of the holder used for every row after the first, including the
 * position background image, and clears them on unbind. ButterKnife.bind(this, itemView) in
 * ViewHolderTwo reaches this class, and the adapter inflates adapter_item_billboard_two for view
 * type 1. That layout must contain each id here with the stated view type, or creating the holder
 * fails.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;

public class BillboardItemAdapter$ViewHolderTwo_ViewBinding<T extends BillboardItemAdapter.ViewHolderTwo> implements Unbinder {
  protected T target;

  @UiThread
  public BillboardItemAdapter$ViewHolderTwo_ViewBinding(T target, View source) {
    this.target = target;

    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivPositionBg = Utils.findRequiredViewAsType(source, R.id.iv_positionBg, "field 'ivPositionBg'", ImageView.class);
    target.sivIcon = Utils.findRequiredViewAsType(source, R.id.siv_icon, "field 'sivIcon'", ShapeImageView.class);
    target.tvContribution = Utils.findRequiredViewAsType(source, R.id.tv_contribution, "field 'tvContribution'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.svSex = Utils.findRequiredViewAsType(source, R.id.sv_sex, "field 'svSex'", SexAgeView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if called again after the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPosition = null;
    target.ivPositionBg = null;
    target.sivIcon = null;
    target.tvContribution = null;
    target.tvName = null;
    target.svSex = null;
    target.ivVip = null;

    this.target = null;
  }
}
