/*
 * Fills the six view fields of the first-row holder from its item view and clears them on unbind.
 * ButterKnife.bind(this, itemView) in ViewHolderOne reaches this class. The adapter inflates
 * adapter_item_billboard_one for view type 0, so that layout must supply every id looked up here
 * with the stated type. Otherwise the lookup fails while the holder is being created.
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

public class BillboardItemAdapter$ViewHolderOne_ViewBinding<T extends BillboardItemAdapter.ViewHolderOne> implements Unbinder {
  protected T target;

  @UiThread
  public BillboardItemAdapter$ViewHolderOne_ViewBinding(T target, View source) {
    this.target = target;

    target.sivIcon = Utils.findRequiredViewAsType(source, R.id.siv_icon, "field 'sivIcon'", ShapeImageView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContribution = Utils.findRequiredViewAsType(source, R.id.tv_contribution, "field 'tvContribution'", TextView.class);
    target.svSex = Utils.findRequiredViewAsType(source, R.id.sv_sex, "field 'svSex'", SexAgeView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sivIcon = null;
    target.tvPosition = null;
    target.tvName = null;
    target.tvContribution = null;
    target.svSex = null;
    target.ivVip = null;

    this.target = null;
  }
}
