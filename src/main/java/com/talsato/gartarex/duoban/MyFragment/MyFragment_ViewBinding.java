/*
 * Connects MyFragment to its inflated layout. It looks up each annotated view by id, assigns it to
 * the fragment's field, and sends clicks on the twelve clickable views to the fragment's onClick
 * through debounced listeners. Each clickable view is also kept here so unbind can detach its
 * listener later. unbind reverses the constructor and may run only once: it clears the fragment's
 * view fields, removes the listeners and drops every reference.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.MedalsView;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The clickable views are held here only so unbind can remove their listeners.
   */
  private View myOrderView;

  private View memberOrderSetView;

  private View vipDetailView;

  private View abilityView;

  private View memberDetailView;

  private View myInfoLayView;

  private View contactView;

  private View chatroomView;

  private View setView;

  private View accountBalanceView;

  private View orderBuyView;

  private View helpView;

  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout or the view has another type;
    // the quoted description names the field in that error.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.my_headImg, "field 'headImg'", ShapeImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'name'", TextView.class);
    target.sexAgeView = Utils.findRequiredViewAsType(source, R.id.sex_age, "field 'sexAgeView'", SexAgeView.class);
    target.myID_tv = Utils.findRequiredViewAsType(source, R.id.my_id, "field 'myID_tv'", TextView.class);
    // A view that is both a field and a click target is found once, then cast for the field and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.my_order, "field 'myOrder' and method 'onClick'");
    target.myOrder = Utils.castView(view, R.id.my_order, "field 'myOrder'", TextView.class);
    myOrderView = view;
    // The debouncing listener ignores clicks that follow in quick succession, so a double tap
    // starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_orderSet, "field 'memberOrderSet' and method 'onClick'");
    target.memberOrderSet = Utils.castView(view, R.id.member_orderSet, "field 'memberOrderSet'", TextView.class);
    memberOrderSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.wanbanView = Utils.findRequiredViewAsType(source, R.id.wanban_view, "field 'wanbanView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.vip_detail, "field 'vipDetail' and method 'onClick'");
    target.vipDetail = Utils.castView(view, R.id.vip_detail, "field 'vipDetail'", TextView.class);
    vipDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'vipLevel'", ImageView.class);
    target.medals = Utils.findRequiredViewAsType(source, R.id.medals, "field 'medals'", MedalsView.class);
    // Click-only views are never stored on the fragment, only in the private fields of this class.
    view = Utils.findRequiredView(source, R.id.my_myInfoLay, "method 'onClick'");
    myInfoLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_detail, "method 'onClick'");
    memberDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_buy, "method 'onClick'");
    orderBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_chatroom, "method 'onClick'");
    chatroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_ability, "method 'onClick'");
    abilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_set, "method 'onClick'");
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_contact, "method 'onClick'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_accountBalance, "method 'onClick'");
    accountBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of running into the nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, MyFragment's own null checks keep late network callbacks from touching released
    // views.
    target.headImg = null;
    target.name = null;
    target.sexAgeView = null;
    target.myID_tv = null;
    target.myOrder = null;
    target.memberOrderSet = null;
    target.balance = null;
    target.wanbanView = null;
    target.vipDetail = null;
    target.vipLevel = null;
    target.medals = null;

    // Removing each listener drops the last link from the view hierarchy back to the fragment.
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    memberOrderSetView.setOnClickListener(null);
    memberOrderSetView = null;
    vipDetailView.setOnClickListener(null);
    vipDetailView = null;
    myInfoLayView.setOnClickListener(null);
    myInfoLayView = null;
    memberDetailView.setOnClickListener(null);
    memberDetailView = null;
    orderBuyView.setOnClickListener(null);
    orderBuyView = null;
    chatroomView.setOnClickListener(null);
    chatroomView = null;
    abilityView.setOnClickListener(null);
    abilityView = null;
    setView.setOnClickListener(null);
    setView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    accountBalanceView.setOnClickListener(null);
    accountBalanceView = null;

    // Clearing the target last is what arms the guard at the top against a repeated call.
    this.target = null;
  }
}
