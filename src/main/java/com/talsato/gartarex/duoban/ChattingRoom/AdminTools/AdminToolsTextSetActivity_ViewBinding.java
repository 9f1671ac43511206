/*
 * Connects the text-edit activity to its layout. The constructor finds the content editor and the
 * submit button in the source view and stores them in the target's fields. It also sends taps on
 * submit to onViewClicked. unbind undoes this by clearing both fields and the click listener, and
 * it refuses a second call.
 */
package com.talsato.gartarex.duoban.ChattingRoom.AdminTools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class AdminToolsTextSetActivity_ViewBinding<T extends AdminToolsTextSetActivity> implements Unbinder {
  protected T target;

  private View submitView;

  @UiThread
  public AdminToolsTextSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the layout has no view with this id or the view has another type.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", AppCompatButton.class);
    // The button is kept here as well, so unbind can detach its listener without reading the
    // target's field.
    submitView = view;
    // The debouncing listener turns quick repeated taps into one call, so one tap sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.content = null;
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;


    this.target = null;
  }
}
