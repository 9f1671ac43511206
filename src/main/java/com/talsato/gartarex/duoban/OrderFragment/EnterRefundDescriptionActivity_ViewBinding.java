/*
 * Butter Knife binding for EnterRefundDescriptionActivity. The constructor looks up the edit field
 * and the submit button in the source view, failing if either is missing, and sends submit clicks
 * through a debouncing listener to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class EnterRefundDescriptionActivity_ViewBinding<T extends EnterRefundDescriptionActivity> implements Unbinder {
  protected T target;

  private View submitView;

  @UiThread
  public EnterRefundDescriptionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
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
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.edit = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
