/*
 * Connects an evaluation screen's fields to the views in its inflated layout and sends
 * submit-button clicks to the screen's onClick method. The constructor finds each required view by
 * id and casts it to the field's type. It also keeps the submit view so that unbind can remove the
 * click listener later. After unbind has run, the binding cannot be used again.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class EvaluateActivity_ViewBinding<T extends EvaluateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the same view the constructor attached
   * it to.
   */
  private View submitView;

  @UiThread
  public EvaluateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.evaluate_submit, "field 'evaluateSubmit' and method 'onClick'");
    target.evaluateSubmit = Utils.castView(view, R.id.evaluate_submit, "field 'evaluateSubmit'", Button.class);
    submitView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.evaluateStar = Utils.findRequiredViewAsType(source, R.id.evaluate_star, "field 'evaluateStar'", AppCompatRatingBar.class);
    target.evaluateStarText = Utils.findRequiredViewAsType(source, R.id.evaluate_starText, "field 'evaluateStarText'", TextView.class);
    target.evaluateContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'evaluateContent'", EditText.class);
    target.evaluateNum = Utils.findRequiredViewAsType(source, R.id.evaluate_num, "field 'evaluateNum'", TextView.class);
    target.evaluateCheck = Utils.findRequiredViewAsType(source, R.id.evaluate_check, "field 'evaluateCheck'", CheckBox.class);
    target.activityEvaluate = Utils.findRequiredViewAsType(source, R.id.activity_evaluate, "field 'activityEvaluate'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already cleared everything, so a second call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.evaluateSubmit = null;
    target.evaluateStar = null;
    target.evaluateStarText = null;
    target.evaluateContent = null;
    target.evaluateNum = null;
    target.evaluateCheck = null;
    target.activityEvaluate = null;

    // Removing the listener here stops the view's anonymous listener from keeping a reference to
    // the unbound screen.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
