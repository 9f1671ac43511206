/*
 * Connects ZmActivity to its layout: it looks up the two text fields and two buttons by id, fills
 * the activity's fields, and sends clicks on both buttons to the activity's onClick. The button
 * views are also kept here so that unbind can detach their listeners, clear every field and drop
 * the target; calling unbind twice throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.Cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class ZmActivity_ViewBinding<T extends ZmActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from the target's fields because unbind still needs these views after it has nulled
   * those fields.
   */
  private View zmGetCodeView;

  private View zmSubmitView;

  @UiThread
  public ZmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.zmMobile = Utils.findRequiredViewAsType(source, R.id.zm_mobile, "field 'zmMobile'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.zm_getCode, "field 'zmGetCode' and method 'onClick'");
    target.zmGetCode = Utils.castView(view, R.id.zm_getCode, "field 'zmGetCode'", Button.class);
    zmGetCodeView = view;
    // The debouncing listener drops further clicks that arrive before the next frame after a
    // handled click, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.zmCode = Utils.findRequiredViewAsType(source, R.id.zm_code, "field 'zmCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.zm_submit, "field 'zmSubmit' and method 'onClick'");
    target.zmSubmit = Utils.castView(view, R.id.zm_submit, "field 'zmSubmit'", Button.class);
    zmSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zmMobile = null;
    target.zmGetCode = null;
    target.zmCode = null;
    target.zmSubmit = null;

    // Removing the listeners ensures the views no longer hold the anonymous listeners, which
    // reference the activity.
    zmGetCodeView.setOnClickListener(null);
    zmGetCodeView = null;
    zmSubmitView.setOnClickListener(null);
    zmSubmitView = null;

    this.target = null;
  }
}
