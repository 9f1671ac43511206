/*
 * ButterKnife binding for ChatActivity. The constructor looks up each required view in the source
 * view, assigns it to the activity's field, and routes clicks on the three order-panel views to
 * target.onClick. unbind reverses this by clearing the fields and detaching the listeners, and it
 * may run only once.
 */
package com.talsato.gartarex.duoban.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here so unbind can detach their listeners.
   */
  private View immOrderView;

  private View orderExecuteView;

  private View orderHaveView;

  @UiThread
  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or of the wrong type; the description string names the field in
    // that error.
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.skillName = Utils.findRequiredViewAsType(source, R.id.skill_name, "field 'skillName'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // For a clickable view, the view is found once, cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.imm_order, "field 'immOrder' and method 'onClick'");
    target.immOrder = Utils.castView(view, R.id.imm_order, "field 'immOrder'", AppCompatButton.class);
    immOrderView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.orderUnhave = Utils.findRequiredViewAsType(source, R.id.order_unhave, "field 'orderUnhave'", RelativeLayout.class);
    target.statusPay = Utils.findRequiredViewAsType(source, R.id.status_pay, "field 'statusPay'", TextView.class);
    target.statusService = Utils.findRequiredViewAsType(source, R.id.status_service, "field 'statusService'", TextView.class);
    target.statusSure = Utils.findRequiredViewAsType(source, R.id.status_sure, "field 'statusSure'", TextView.class);
    target.statusComment = Utils.findRequiredViewAsType(source, R.id.status_comment, "field 'statusComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_execute, "field 'orderExecute' and method 'onClick'");
    target.orderExecute = Utils.castView(view, R.id.order_execute, "field 'orderExecute'", TextView.class);
    orderExecuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_have, "field 'orderHave' and method 'onClick'");
    target.orderHave = Utils.castView(view, R.id.order_have, "field 'orderHave'", LinearLayout.class);
    orderHaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.statusRefund = Utils.findRequiredViewAsType(source, R.id.status_refund, "field 'statusRefund'", TextView.class);
    target.payModel = Utils.findRequiredViewAsType(source, R.id.pay_model, "field 'payModel'", LinearLayout.class);
    target.refundModel = Utils.findRequiredViewAsType(source, R.id.refund_model, "field 'refundModel'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.headIcon = null;
    target.skillName = null;
    target.price = null;
    target.immOrder = null;
    target.orderUnhave = null;
    target.statusPay = null;
    target.statusService = null;
    target.statusSure = null;
    target.statusComment = null;
    target.orderExecute = null;
    target.orderHave = null;
    target.statusRefund = null;
    target.payModel = null;
    target.refundModel = null;

    // Listeners are removed so these views no longer call back into the activity.
    immOrderView.setOnClickListener(null);
    immOrderView = null;
    orderExecuteView.setOnClickListener(null);
    orderExecuteView = null;
    orderHaveView.setOnClickListener(null);
    orderHaveView = null;

    this.target = null;
  }
}
