/*
 * Binds the four views of a gift-effect holder: the frame-animation view, two avatar images and
 * the surrounding frame. The constructor looks each one up by id in the source view and stores it
 * in the holder. unbind sets all four to null and throws if it is called twice.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.FrameAnimation;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class EffectGiftDispatcher$EffectGift_ViewBinding<T extends EffectGiftDispatcher.EffectGift> implements Unbinder {
  protected T target;

  @UiThread
  public EffectGiftDispatcher$EffectGift_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated item layout or the view has the
    // wrong type.
    target.effectIv = Utils.findRequiredViewAsType(source, R.id.effect_iv, "field 'effectIv'", FrameAnimation.class);
    target.manAvatar = Utils.findRequiredViewAsType(source, R.id.man_avatar, "field 'manAvatar'", ShapeImageView.class);
    target.womanAvatar = Utils.findRequiredViewAsType(source, R.id.woman_avatar, "field 'womanAvatar'", ShapeImageView.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.effectIv = null;
    target.manAvatar = null;
    target.womanAvatar = null;
    target.framelayout = null;

    this.target = null;
  }
}
