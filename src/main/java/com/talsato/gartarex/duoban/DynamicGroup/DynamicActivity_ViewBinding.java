/*
 * Links DynamicActivity's bound fields to views found in the given source view and sends taps on
 * the banner body to the activity's onClick; unbind undoes this once. Every lookup is required, so
 * a missing id or a view of the wrong type makes ButterKnife throw while the binding is built.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DynamicActivity_ViewBinding<T extends DynamicActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still remove the click listener after the target's fields are cleared.
   */
  private View tintBodyView;

  @UiThread
  public DynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.tintPic = Utils.findRequiredViewAsType(source, R.id.tint_pic, "field 'tintPic'", ShapeImageView.class);
    target.tintText = Utils.findRequiredViewAsType(source, R.id.tint_text, "field 'tintText'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tint_body, "field 'tintBody' and method 'onClick'");
    target.tintBody = Utils.castView(view, R.id.tint_body, "field 'tintBody'", LinearLayout.class);
    tintBodyView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before calling the activity.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.ptrFrame = Utils.findRequiredViewAsType(source, com.synoza.pipi91.R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tablayout = null;
    target.tintPic = null;
    target.tintText = null;
    target.recycler = null;
    target.tintBody = null;
    target.ptrFrame = null;

    tintBodyView.setOnClickListener(null);
    tintBodyView = null;

    this.target = null;
  }
}
