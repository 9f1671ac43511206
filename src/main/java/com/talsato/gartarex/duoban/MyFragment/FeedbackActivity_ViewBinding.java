/*
 * Connects FeedbackActivity's text field, photo grid and submit button to its layout. The
 * constructor finds each view by id in source and casts it to the field's type. unbind sets those
 * fields and the target to null, and throws IllegalStateException if called again once cleared.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.gvFeedback = Utils.findRequiredViewAsType(source, R.id.gv_feedback, "field 'gvFeedback'", GridView.class);
    target.btnFeedbackSubmit = Utils.findRequiredViewAsType(source, R.id.btn_feedback_submit, "field 'btnFeedbackSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etFeedback = null;
    target.gvFeedback = null;
    target.btnFeedbackSubmit = null;

    this.target = null;
  }
}
