/*
 * Binds RankListFragment's radioGroup, ivLeft and ivRight from the given root view at
 * construction, using ButterKnife's required lookup, which fails if a view is absent or of another
 * type. unbind nulls those fields and the target, so it may be called only once.
 */
package com.synoza.pipi91.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synoza.pipi91.R;

public class RankListFragment_ViewBinding<T extends RankListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RankListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup = null;
    target.ivLeft = null;
    target.ivRight = null;

    this.target = null;
  }
}
