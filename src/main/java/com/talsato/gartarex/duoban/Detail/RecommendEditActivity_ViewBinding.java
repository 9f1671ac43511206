/*
 * Binds RecommendEditActivity's edit field and save button from the source view and sends
 * save-button clicks to onViewClicked through ButterKnife's debouncing listener. unbind nulls both
 * fields, detaches the listener, and throws IllegalStateException if called again.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class RecommendEditActivity_ViewBinding<T extends RecommendEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener placed on the save button.
   */
  private View viewSave;

  @UiThread
  public RecommendEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", AppCompatButton.class);
    viewSave = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit = null;
    target.save = null;

    // Removing the listener drops the button's reference to the activity held through the
    // anonymous listener.
    viewSave.setOnClickListener(null);
    viewSave = null;

    this.target = null;
  }
}
