/*
 * Fills the four view fields of ProgressAndTimeView from its inflated layout by id and attaches no
 * listeners; findRequiredViewAsType fails if a view is missing or of another type. unbind nulls
 * those fields and throws once the target is already cleared.
 */
package com.synoza.pipi91.egg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synoza.pipi91.R;

public class ProgressAndTimeView_ViewBinding<T extends ProgressAndTimeView> implements Unbinder {
  protected T target;

  @UiThread
  public ProgressAndTimeView_ViewBinding(T target, View source) {
    this.target = target;

    target.countDownLayout = Utils.findRequiredViewAsType(source, R.id.count_down_layout, "field 'countDownLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'progressBarLayout'", ConstraintLayout.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countDownLayout = null;
    target.progressBar = null;
    target.progressBarLayout = null;
    target.tvCountDown = null;

    this.target = null;
  }
}
