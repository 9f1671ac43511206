/*
 * Fills the eight annotated VipActivity fields from a root view and clears them again in unbind;
 * no listeners are involved. Every lookup is required, so a layout missing one of the ids fails in
 * the constructor with the quoted field description in the error.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.R;

public class VipActivity_ViewBinding<T extends VipActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VipActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ShapeImageView.class);
    target.vipNick = Utils.findRequiredViewAsType(source, R.id.vip_nick, "field 'vipNick'", TextView.class);
    target.vipProgress = Utils.findRequiredViewAsType(source, R.id.vip_progress, "field 'vipProgress'", ProgressBar.class);
    target.gradeCurrent = Utils.findRequiredViewAsType(source, R.id.grade_current, "field 'gradeCurrent'", TextView.class);
    target.gradeNext = Utils.findRequiredViewAsType(source, R.id.grade_next, "field 'gradeNext'", TextView.class);
    target.vipValidity = Utils.findRequiredViewAsType(source, R.id.vip_validity, "field 'vipValidity'", TextView.class);
    target.progressNum = Utils.findRequiredViewAsType(source, R.id.progress_num, "field 'progressNum'", TextView.class);
    target.vipCurrent = Utils.findRequiredViewAsType(source, R.id.vip_current, "field 'vipCurrent'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImage = null;
    target.vipNick = null;
    target.vipProgress = null;
    target.gradeCurrent = null;
    target.gradeNext = null;
    target.vipValidity = null;
    target.progressNum = null;
    target.vipCurrent = null;

    // Nulled last, so the activity is no longer reachable from this binding and a repeat call is
    // detected.
    this.target = null;
  }
}
