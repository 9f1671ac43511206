/*
 * Performs the view binding that ButterKnife.bind runs for UserDetailActivity. The constructor
 * looks up each required view by id in the source view and stores it in the activity's matching
 * field. For the four click targets it also installs a listener that forwards to the activity's
 * onClick. Those click views are kept in private fields so unbind can detach their listeners.
 * unbind clears every field it set and works only once; a second call throws
 * IllegalStateException.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.MedalsView;
import com.talsato.gartarex.duoban.UI.NoSlideGridView;
import com.talsato.gartarex.duoban.UI.NoSlideListView;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.synoza.pipi91.usercenter.view.PhotoLayoutView;
import com.synoza.pipi91.usercenter.view.ReceiveGiftLayoutView;

import indi.liyi.viewer.ImageViewer;

/**
 * Generic in T, so the same binding also serves subclasses of the activity.
 */
public class UserDetailActivity_ViewBinding<T extends UserDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these view fields is kept only so unbind can remove the click listener set on it.
   */
  private View viewAttention;

  private View viewChat;

  private View viewIntoDynamicDetailList;

  private View viewLlDynamicPersonal;

  @UiThread
  public UserDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", TextView.class);
    target.bigHead = Utils.findRequiredViewAsType(source, R.id.big_head, "field 'bigHead'", ImageView.class);
    target.skillList = Utils.findRequiredViewAsType(source, R.id.skill_list, "field 'skillList'", NoSlideListView.class);
    target.infoList = Utils.findRequiredViewAsType(source, R.id.info_list, "field 'infoList'", NoSlideListView.class);
    // A click target is found once and reused for both the field cast and the listener;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession before calling
    // target.onClick.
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
    target.itemSexage = Utils.findRequiredViewAsType(source, R.id.item_sexage, "field 'itemSexage'", SexAgeView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
    target.rvDynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'rvDynamic'", NoSlideGridView.class);
    view = Utils.findRequiredView(source, R.id.into_dynamic_detail_list, "field 'intoDynamicDetailList' and method 'onClick'");
    target.intoDynamicDetailList = Utils.castView(view, R.id.into_dynamic_detail_list, "field 'intoDynamicDetailList'", ImageView.class);
    viewIntoDynamicDetailList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dynamic_personal, "field 'llDynamicPersonal' and method 'onClick'");
    target.llDynamicPersonal = Utils.castView(view, R.id.ll_dynamic_personal, "field 'llDynamicPersonal'", LinearLayout.class);
    viewLlDynamicPersonal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llAbility = Utils.findRequiredViewAsType(source, R.id.ll_ability, "field 'llAbility'", LinearLayout.class);
    target.medals = Utils.findRequiredViewAsType(source, R.id.medals, "field 'medals'", MedalsView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.activeTime = Utils.findRequiredViewAsType(source, R.id.active_time, "field 'activeTime'", TextView.class);
    target.activeCity = Utils.findRequiredViewAsType(source, R.id.active_city, "field 'activeCity'", TextView.class);
    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'photoLayout'", PhotoLayoutView.class);
    target.receiveGiftLayout = Utils.findRequiredViewAsType(source, R.id.receive_gift_layout, "field 'receiveGiftLayout'", ReceiveGiftLayoutView.class);
    target.imageViewer = Utils.findRequiredViewAsType(source, R.id.imageViewer, "field 'imageViewer'", ImageViewer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userName = null;
    target.userId = null;
    target.userInfo = null;
    target.bigHead = null;
    target.skillList = null;
    target.infoList = null;
    target.attention = null;
    target.chat = null;
    target.itemSexage = null;
    target.vipImg = null;
    target.rvDynamic = null;
    target.intoDynamicDetailList = null;
    target.llDynamicPersonal = null;
    target.llAbility = null;
    target.medals = null;
    target.frameLayout = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.appBarLayout = null;
    target.activeTime = null;
    target.activeCity = null;
    target.photoLayout = null;
    target.receiveGiftLayout = null;
    target.imageViewer = null;

    // Listeners are removed so the views no longer call into the activity once it is unbound.
    viewAttention.setOnClickListener(null);
    viewAttention = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
    viewIntoDynamicDetailList.setOnClickListener(null);
    viewIntoDynamicDetailList = null;
    viewLlDynamicPersonal.setOnClickListener(null);
    viewLlDynamicPersonal = null;

    this.target = null;
  }
}
