/*
 * Wires the cancel view of a SearchActivity to its onViewClicked handler through a debouncing
 * click listener, and removes that wiring again on unbind.
 */
package com.synoza.pipi91.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synoza.pipi91.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  private View textCancelView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The lookup fails with the quoted description if the layout has no view with this id.
    textCancelView = Utils.findRequiredView(source, R.id.text_cancel, "method 'onViewClicked'");
    textCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the listener stops clicks from reaching the activity after unbinding.
    textCancelView.setOnClickListener(null);
    textCancelView = null;

    this.target = null;
  }
}
