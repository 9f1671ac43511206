/*
 * Shows a banner when a user enters the chat room, queued through an ItemDispatcher of
 * ChatRoomUser with a duration of 3000. Each bind goes to showUser, which picks one of two looks.
 * The standard look shows the VIP icon, medals and a background chosen by level. The custom look
 * uses the user's enter effect: a background image loaded with Glide and two text colours from the
 * effect data. One Glide RequestManager is shared by all holders and is only obtained while the
 * host Activity is not destroyed.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.MedalsView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomUser;
import com.synoza.pipi91.Utils.activity.ActivityUtils;

public class EnterDispatcher extends ItemDispatcher<ChatRoomUser> {

  RequestManager requestManager;

  public EnterDispatcher(Context context, int max) {
    super(context, max);
    setDuration(3000);
    // The context is cast to Activity, so a non-Activity context throws ClassCastException here.
    if (!ActivityUtils.isDestroy((Activity)context)) {
      requestManager = Glide.with(context);
    }
  }

  /**
   * A custom effect needs all three values to be non-empty: background, nickname colour and normal
   * colour. getUserInfo() is dereferenced without a null check.
   */
  private boolean hasEnterEffect(ChatRoomUser item) {
    return item.getUserInfo().getEnterEffect() != null && !TextUtils.isEmpty(item.getUserInfo().getEnterEffect().getBackground()) && !TextUtils.isEmpty(
        item.getUserInfo().getEnterEffect().getNickname_color()) && !TextUtils.isEmpty(
        item.getUserInfo().getEnterEffect().getNormal_color());
  }

  @Override protected ItemDispatcher<ChatRoomUser>.ItemHolder createHolder(ViewGroup parent) {
    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_chatroom_enter, parent, false);
    return new EnterViewHolder(v);
  }

  /**
   * Two items are the same when their user_id values are equal. Any exception, such as a null old
   * id, counts as different.
   */
  @Override protected boolean isSameItem(ChatRoomUser oldItem, ChatRoomUser newItem) {
    try {
      if (oldItem.getUser_id().equals(newItem.getUser_id())) {
        return true;
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }

  public class EnterViewHolder extends ItemDispatcher<ChatRoomUser>.ItemHolder {
    @BindView(R.id.vip_img) ImageView vipImg;
    @BindView(R.id.name_tv) TextView nameTv;
    @BindView(R.id.background) LinearLayout background;
    @BindView(R.id.enter_room) TextView enterRoom;
    @BindView(R.id.medals) MedalsView medals;
    private ColorStateList nameColors;
    private ColorStateList enterColors;

    public EnterViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The layout's default colours are saved so the standard look can restore them after this
      // holder has shown an effect's custom colours.
      nameColors = nameTv.getTextColors();
      enterColors = enterRoom.getTextColors();
    }

    public void showUser(ChatRoomUser item, boolean isLocking) {
      nameTv.setText(item.getUser_name());
      boolean effect = hasEnterEffect(item);
      if (!effect) {
        vipImg.setVisibility(View.VISIBLE);
        medals.setVisibility(View.VISIBLE);
        nameTv.setTextColor(nameColors);
        enterRoom.setTextColor(enterColors);
        // Resets the size to wrap_content, which undoes the fixed 256×64 dp size that the effect
        // branch sets.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) background.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The padding is reset as well, because the effect branch moves the name right by 150 px.
        nameTv.setPadding(3, 3, 0, 3);
        background.setLayoutParams(lp);
        if (item.getUserInfo().getMedals() != null && item.getUserInfo().getMedals().size() > 0) {
          medals.setValues(item.getUserInfo().getMedals());
        } else {
          medals.setVisibility(View.GONE);
        }
        vipImg.setImageResource(VipGradeUtil.getVipIcon(item.getUserInfo().getLevel(), item.getUserInfo().getIsVip()));
        // Level 3 is blue, 4 to 6 pink, 7 to 9 purple and 10 gold. Any other level keeps 0, and
        // setBackgroundResource(0) removes the background.
        int bg = 0;
        switch (item.getUserInfo().getLevel()) {
          case 3:
            bg = R.drawable.vip_enter_bg_blue;
            break;
          case 4:
          case 5:
          case 6:
            bg = R.drawable.vip_enter_bg_pink;
            break;
          case 7:
          case 8:
          case 9:
            bg = R.drawable.vip_enter_bg_purple;
            break;
          case 10:
            bg = R.drawable.vip_enter_bg_gold;
          default:
            break;
        }
        background.setBackgroundResource(bg);
      } else {
        vipImg.setVisibility(View.GONE);
        medals.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) background.getLayoutParams();
        lp.width = CommonUtils.dpToPx(getContext(), 256.0F);
        lp.height = CommonUtils.dpToPx(getContext(), 64.0F);
        nameTv.setPadding(150, 5, 0, 5);
        background.setLayoutParams(lp);
        // The request manager is fetched again for the current context, and the Activity is
        // checked a second time before the load starts.
        if (!ActivityUtils.isDestroy((Activity)getContext())){
          requestManager = Glide.with(getContext());
        }
        if (!ActivityUtils.isDestroy((Activity)getContext())){
          requestManager.load(StringUtils.normalizeUrl(item.getUserInfo().getEnterEffect().getBackground()))
              .into(new SimpleTarget() {
                // Called only from onResourceReady, which casts the loaded resource to
                // GlideDrawable.
                public void applyBackground(GlideDrawable r, GlideAnimation<? super GlideDrawable> glideAnimation) {
                  background.setBackground(r);
                }

                @Override public void onLoadCleared(Drawable placeholder) {
                  super.onLoadCleared(placeholder);
                  background.setBackgroundResource(R.drawable.chat_room_bg);
                }

                @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                  super.onLoadFailed(e, errorDrawable);
                  background.setBackgroundResource(R.drawable.chat_room_bg);
                }

                // The default room background is shown while loading, after a failure and when the
                // load is cleared, so an old image never remains.
                @Override public void onLoadStarted(Drawable placeholder) {
                  super.onLoadStarted(placeholder);
                  background.setBackgroundResource(R.drawable.chat_room_bg);
                }

                @Override public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                  applyBackground((GlideDrawable) resource, glideAnimation);
                }
              });
        }

        if (item.getUserInfo().getEnterEffect() != null) {
          // The stored colour string goes through StringUtils.validColor before Color.parseColor.
          nameTv.setTextColor(Color.parseColor(StringUtils.validColor(item.getUserInfo().getEnterEffect().getNickname_color())));
        }
        if (item.getUserInfo().getEnterEffect() != null) {
          enterRoom.setTextColor(Color.parseColor(StringUtils.validColor(item.getUserInfo().getEnterEffect().getNormal_color())));
        }
      }
    }

    @Override
    public void bind(Object item, boolean isLocking) {
      showUser((ChatRoomUser) item, isLocking);
    }
  }
}
