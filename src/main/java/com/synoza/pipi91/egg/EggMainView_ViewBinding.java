/*
 * Connects EggMainView to its inflated layout. The constructor finds the three required views by
 * id, casts them into the view's fields, and sends clicks on the egg image to onViewClicked
 * through a debouncing listener. unbind nulls the fields and the click listener, and a second
 * unbind throws because target is already null.
 */
package com.synoza.pipi91.egg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.synoza.pipi91.R;

public class EggMainView_ViewBinding<T extends EggMainView> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewImgEggBroke;

  @UiThread
  public EggMainView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_egg_broke, "field 'imgEggBroke' and method 'onViewClicked'");
    target.imgEggBroke = Utils.castView(view, R.id.img_egg_broke, "field 'imgEggBroke'", AnimationImageView.class);
    viewImgEggBroke = view;
    // DebouncingOnClickListener filters rapid repeat clicks, on top of the hitEggIng guard in the
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.eggGift = Utils.findRequiredViewAsType(source, R.id.egg_gift, "field 'eggGift'", ImageView.class);
    target.imgHammerAnimator = Utils.findRequiredViewAsType(source, R.id.img_hammer_animator, "field 'imgHammerAnimator'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgEggBroke = null;
    target.eggGift = null;
    target.imgHammerAnimator = null;

    viewImgEggBroke.setOnClickListener(null);
    viewImgEggBroke = null;

    this.target = null;
  }
}
