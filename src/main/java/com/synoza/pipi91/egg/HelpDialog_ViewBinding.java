/*
 * Wires the close image of HelpDialog to its onViewClicked method through a debouncing click
 * listener and binds no fields; unbind removes that listener and throws if called a second time.
 */
package com.synoza.pipi91.egg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synoza.pipi91.R;

public class HelpDialog_ViewBinding<T extends HelpDialog> implements Unbinder {
  protected T target;

  private View viewImgClose;

  @UiThread
  public HelpDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names only a method because no field is bound for this id.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewImgClose.setOnClickListener(null);
    viewImgClose = null;

    this.target = null;
  }
}
