/*
 * Connects ProductDetailActivity's annotated fields to the views in the given source view and
 * routes clicks on four of them to its onClick. The constructor looks up each id with
 * ButterKnife's required-view helpers, which cast to the field's type and fail when an id is
 * missing from the layout. The four clickable views are also kept in this object's own fields so
 * unbind can detach their listeners. unbind nulls every bound field and listener and then clears
 * target, so a second call throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.UI.VoicePlayer;

public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
  /**
   * Activity whose fields are assigned; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the
   * three fields below.
   */
  private View viewUserInfo;

  private View viewAttention;

  private View viewChat;

  private View viewToOrder;

  /**
   * Assignment order does not matter here: each field is looked up on its own from source, and no
   * listener fires during the constructor.
   */
  @UiThread
  public ProductDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.sexAge = Utils.findRequiredViewAsType(source, R.id.sex_age, "field 'sexAge'", SexAgeView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", AppCompatTextView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    // The description names both the field and the method, so a missing view reports everything
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.user_info, "field 'userInfo' and method 'onClick'");
    target.userInfo = Utils.castView(view, R.id.user_info, "field 'userInfo'", RelativeLayout.class);
    viewUserInfo = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous one
    // has been released, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.sScore = Utils.findRequiredViewAsType(source, R.id.s_score, "field 'sScore'", AppCompatTextView.class);
    target.sRatingbar = Utils.findRequiredViewAsType(source, R.id.s_ratingbar, "field 'sRatingbar'", AppCompatRatingBar.class);
    target.allAppraise = Utils.findRequiredViewAsType(source, R.id.all_appraise, "field 'allAppraise'", TextView.class);
    target.appraiseRecyclerView = Utils.findRequiredViewAsType(source, R.id.appraise_list, "field 'appraiseRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.attention, "field 'attention' and method 'onClick'");
    target.attention = Utils.castView(view, R.id.attention, "field 'attention'", ImageButton.class);
    viewAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onClick'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", ImageButton.class);
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_order, "field 'toOrder' and method 'onClick'");
    target.toOrder = Utils.castView(view, R.id.to_order, "field 'toOrder'", Button.class);
    viewToOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voice = Utils.findRequiredViewAsType(source, R.id.voice, "field 'voice'", VoicePlayer.class);
    target.productInfo = Utils.findRequiredViewAsType(source, R.id.product_info, "field 'productInfo'", AppCompatTextView.class);
    target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rightLay = Utils.findRequiredViewAsType(source, R.id.right_lay, "field 'rightLay'", RelativeLayout.class);
    target.activeTime = Utils.findRequiredViewAsType(source, R.id.active_time, "field 'activeTime'", TextView.class);
    target.activeCity = Utils.findRequiredViewAsType(source, R.id.active_city, "field 'activeCity'", TextView.class);
  }

  /**
   * Must be called at most once; afterwards the activity's view fields are null and these views no
   * longer call back into it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.userName = null;
    target.userId = null;
    target.sexAge = null;
    target.score = null;
    target.orderNum = null;
    target.userInfo = null;
    target.skill = null;
    target.price = null;
    target.sScore = null;
    target.sRatingbar = null;
    target.allAppraise = null;
    target.appraiseRecyclerView = null;
    target.attention = null;
    target.chat = null;
    target.toOrder = null;
    target.voice = null;
    target.productInfo = null;
    target.bigPic = null;
    target.scrollView = null;
    target.rightLay = null;
    target.activeTime = null;
    target.activeCity = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listener classes.
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewAttention.setOnClickListener(null);
    viewAttention = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
    viewToOrder.setOnClickListener(null);
    viewToOrder = null;

    // Cleared last, so the null check at the top rejects any later call.
    this.target = null;
  }
}
