/*
 * Binds the dialog's views for ButterKnife. The constructor looks up each view by id in the source
 * layout, casts it to the field's type and stores it on the target. It also wires the two room
 * icons to onViewClicked through debouncing listeners. unbind reverses this by clearing every
 * field and both listeners, and it can run only once per binding.
 */
package com.talsato.gartarex.duoban.UI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserDetailDialog_ViewBinding<T extends UserDetailDialog> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View imgRoomFollowView;

  private View imgRoomRoomView;

  @UiThread
  public UserDetailDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.itemSexage = Utils.findRequiredViewAsType(source, R.id.item_sexage, "field 'itemSexage'", SexAgeView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
    target.fansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fansCount'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", RecyclerView.class);
    target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", TextView.class);
    target.attention = Utils.findRequiredViewAsType(source, R.id.attention, "field 'attention'", TextView.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", TextView.class);
    target.adminAction = Utils.findRequiredViewAsType(source, R.id.admin_action, "field 'adminAction'", GridLayout.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.medals = Utils.findRequiredViewAsType(source, R.id.medals, "field 'medals'", MedalsView.class);
    target.userNo = Utils.findRequiredViewAsType(source, R.id.user_no, "field 'userNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_room_follow, "field 'imgRoomFollow' and method 'onViewClicked'");
    target.imgRoomFollow = Utils.castView(view, R.id.img_room_follow, "field 'imgRoomFollow'", ImageView.class);
    imgRoomFollowView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous tap has been handled,
    // so a quick double tap does not send two room requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_room_room, "field 'imgRoomRoom' and method 'onViewClicked'");
    target.imgRoomRoom = Utils.castView(view, R.id.img_room_room, "field 'imgRoomRoom'", ImageView.class);
    imgRoomRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.userName = null;
    target.itemSexage = null;
    target.vipImg = null;
    target.fansCount = null;
    target.sign = null;
    target.goodsList = null;
    target.reward = null;
    target.attention = null;
    target.home = null;
    target.adminAction = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.medals = null;
    target.userNo = null;
    target.imgRoomFollow = null;
    target.imgRoomRoom = null;

    // Listeners are removed so the views no longer reference the dialog.
    imgRoomFollowView.setOnClickListener(null);
    imgRoomFollowView = null;
    imgRoomRoomView.setOnClickListener(null);
    imgRoomRoomView = null;

    this.target = null;
  }
}
