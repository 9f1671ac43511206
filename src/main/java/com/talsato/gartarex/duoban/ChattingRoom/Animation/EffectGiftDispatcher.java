/*
 * Plays gift animations in the chat room, queued through an ItemDispatcher of GiftChatMessage.
 * createHolder inflates an EffectGift view. Its bind sends the message to showGift, which sizes
 * the animation view, loads the frame list chosen by big_effect and starts playback. Auto-dismiss
 * is turned off, and each holder removes itself from the dispatcher once its frames finish. The
 * screen width and effect height live in the outer dispatcher and are refreshed each time a holder
 * is built.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ArrayRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.FrameAnimation;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.GiftChatMessage;

public class EffectGiftDispatcher extends ItemDispatcher<GiftChatMessage> {

  /**
   * Both values are written by every EffectGift constructor and read by showGift for all holders.
   */
  int screenWidth;
  int effectHeight;

  // Returns the given fraction of the screen width in pixels
  private int scaleWidth(float p) {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = (WindowManager) getContext()
          .getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(dm);
    // The pixel value is rounded to the nearest integer. For example, 1080 px × 0.267 = 288.36,
    // plus 0.5 gives 288.86, which truncates to 288.
    return (int) (dm.widthPixels * p + 0.5f);
  }

  @Override protected ItemDispatcher<GiftChatMessage>.ItemHolder createHolder(ViewGroup parent) {
    View v = LayoutInflater.from(getContext())
        .inflate(R.layout.item_chatroom_effect, parent, false);
    return new EffectGift(v);
  }

  /**
   * Returns false for every pair, so no two gift messages are ever treated as the same item.
   */
  @Override protected boolean isSameItem(GiftChatMessage oldItem, GiftChatMessage newItem) {
    return false;
  }

  public EffectGiftDispatcher(Context context, int max) {
    super(context, max);
    // The duration is set to 5000 here, but with auto-dismiss off the holder leaves when its
    // frame-finished listener fires.
    setDuration(5000);
    setAutoDismiss(false);
  }

  public class EffectGift extends ItemDispatcher<GiftChatMessage>.ItemHolder {
    @BindView(R.id.effect_iv) FrameAnimation effectIv;
    @BindView(R.id.man_avatar) ShapeImageView manAvatar;
    @BindView(R.id.woman_avatar) ShapeImageView womanAvatar;
    @BindView(R.id.framelayout) FrameLayout framelayout;

    WindowManager windowManager;

    public EffectGift(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      effectIv.setGapTime(18);
      screenWidth = CommonUtils.getScreenWidth(getContext());
      // The effect height is 0.8 of the screen width, rounded. For example, 1080 × 0.8 = 864, plus
      // 0.5 gives 864.5, which truncates to 864.
      effectHeight = (int) (0.8 * screenWidth + 0.5f);
    }

    /**
     * Reads an array resource of drawable ids in order. Any entry that is not a resource becomes
     * -1. The TypedArray is recycled once it has been copied.
     */
    private int[] loadFrameIds(@ArrayRes int res) {
      TypedArray ar = getContext().getResources().obtainTypedArray(res);
      int len = ar.length();
      int[] resIds = new int[len];
      for (int i = 0; i < len; i++) {
        resIds[i] = ar.getResourceId(i, -1);
      }
      ar.recycle();
      return resIds;
    }

    public void showGift(GiftChatMessage item, boolean isMute) {
      windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      // Text drawing is reset on every call, because only code 520 turns it back on.
      effectIv.setShowText(false);
      int bigEffect = item.getBig_effect();
      ViewGroup.LayoutParams lp = effectIv.getLayoutParams();
      // big_effect 8 fills the parent. Every other code uses the screen width by effectHeight, and
      // code 520 then overrides the height below.
      if (bigEffect == 8) {
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
      } else {
        lp.width = screenWidth;
        lp.height = effectHeight;
      }
      effectIv.setLayoutParams(lp);
      // Each code picks one frame array. Codes with no case fall to default and load no new
      // frames.
      switch (item.getBig_effect()) {
        case 1:
          effectIv.setBitmapResoursID(loadFrameIds(R.array.effect_sportscar));
          break;
        case 2:
          effectIv.setBitmapResoursID(loadFrameIds(R.array.effect_bed));
          break;
        case 3:
          effectIv.setBitmapResoursID(loadFrameIds(R.array.effect_iloveyou));
          break;
        case 4:
          effectIv.setBitmapResoursID(loadFrameIds(R.array.effect_diamond));
          break;
        case 5:
          effectIv.setBitmapResoursID(loadFrameIds(R.array.love));
          break;
        case 6:
          effectIv.setBitmapResoursID(loadFrameIds(R.array.crown));
          break;
        case 7:
          effectIv.setBitmapResoursID(loadFrameIds(R.array.glass_shoe));
          break;
        case 102:
          effectIv.setBitmapResoursID(loadFrameIds(R.array.spin_roses));
          break;
        case 520:
          // Code 520 makes the view square (full screen width) and places the two avatars at
          // fractions of the width. For example, at 1080 px the first avatar sits at left 288, top
          // 327, with size 238.
          effectIv.setShowText(true);
          ViewGroup.LayoutParams fp = effectIv.getLayoutParams();
          fp.height = scaleWidth(1f);
          effectIv.setLayoutParams(fp);
          FrameLayout.LayoutParams manparams = (FrameLayout.LayoutParams) manAvatar.getLayoutParams();
          manparams.setMargins(scaleWidth(0.267f), scaleWidth(0.303f), 0, 0);
          manparams.width = scaleWidth(0.22f);
          manparams.height = scaleWidth(0.22f);
          manAvatar.setLayoutParams(manparams);
          FrameLayout.LayoutParams womanparams = (FrameLayout.LayoutParams) womanAvatar.getLayoutParams();
          womanparams.setMargins(scaleWidth(0.607f), scaleWidth(0.331f), 0, 0);
          womanparams.width = scaleWidth(0.18f);
          womanparams.height = scaleWidth(0.18f);
          womanAvatar.setLayoutParams(womanparams);
          // A missing seat loads a null model instead of dereferencing the seat.
          Glide.with(getContext())
              .load(item.getFrom_seat() == null ? null
                  : StringUtils.normalizeUrl(item.getFrom_seat().getAvatar()))
              .into(manAvatar);
          Glide.with(getContext())
              .load(item.getTarget_seat() == null ? null
                  : StringUtils.normalizeUrl(item.getTarget_seat().getAvatar()))
              .into(womanAvatar);
          effectIv.setBitmapResoursID(loadFrameIds(R.array.flipped));
          String manName = item.getFrom_seat() == null ? "" : item.getFrom_seat().getNickname();
          String womanName = item.getTarget_seat() == null ? "" : item.getTarget_seat().getNickname();
          // Names are cut to their first 5 characters before they are drawn on the frames, and a
          // missing seat gives an empty name.
          manName = manName.length() > 5 ? manName.substring(0, 5) : manName;
          womanName = womanName.length() > 5 ? womanName.substring(0, 5) : womanName;
          effectIv.setNames(manName, womanName);
          // The same fadeIn instance drives both avatars, and its end starts fadeOut on both. So
          // the avatars appear and then disappear together.
          final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_flipped_alpha);
          final Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_flipped_alpha_dimiss);
          manAvatar.startAnimation(fadeIn);
          womanAvatar.startAnimation(fadeIn);
          fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
              manAvatar.startAnimation(fadeOut);
              womanAvatar.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
          });
          break;
        default:
      }
      // A new listener is set on every call and replaces the earlier one. When the last frame
      // ends, this holder is removed from the dispatcher.
      effectIv.setOnFrameFinisedListener(new FrameAnimation.OnFrameFinishedListener() {
        @Override public void onFrameStart() {

        }

        @Override public void onFrameFinish() {
          remove(EffectGift.this);
        }
      });
      effectIv.play();
    }

    @Override
    public void bind(Object item, boolean isMute) {
      showGift((GiftChatMessage) item, isMute);
    }
  }
}
