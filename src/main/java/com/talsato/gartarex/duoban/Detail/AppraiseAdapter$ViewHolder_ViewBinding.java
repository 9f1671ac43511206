/*
 * Looks up six views of an appraisal row by id and stores them into the holder's fields, then on
 * unbind nulls those fields and drops the holder reference. Every lookup is required, so a layout
 * lacking any of these ids, or holding a view of another type, fails when the binding is built
 * rather than later when a row is filled. A second unbind throws, since the cleared target is the
 * only record that unbinding already happened.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class AppraiseAdapter$ViewHolder_ViewBinding<T extends AppraiseAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppraiseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is checked against the given class, so the view under headIcon must be a
    // ShapeImageView and ratingbar an AppCompatRatingBar.
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.appraiseContent = Utils.findRequiredViewAsType(source, R.id.appraise_content, "field 'appraiseContent'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", AppCompatRatingBar.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.appraiseContent = null;
    target.userName = null;
    target.date = null;
    target.ratingbar = null;
    target.background = null;

    // Clearing target last makes any later unbind hit the already-cleared check.
    this.target = null;
  }
}
