/*
 * Connects the activity's list and submit fields to their views and routes taps on submit to the
 * activity's onClick. unbind clears the fields and removes the listener.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class FilterActivity_ViewBinding<T extends FilterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still reach the button and remove its click listener after the submit field
   * has been nulled.
   */
  private View submitView;

  @UiThread
  public FilterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores taps that follow one another too quickly, so a quick
    // double tap on submit calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
