/*
 * Connects ReportActivity's view fields to its layout. The constructor looks up each required view
 * by id, assigns it to the target, and routes taps on the submit button to target.onClick. unbind
 * reverses this and may be called only once; a second call throws.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public ReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is absent or of another type, and the quoted
    // field name appears in the error message.
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.reasonList = Utils.findRequiredViewAsType(source, R.id.reason_list, "field 'reasonList'", ListView.class);
    target.complementReason = Utils.findRequiredViewAsType(source, R.id.complement_reason, "field 'complementReason'", EditText.class);
    target.imageGridView = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageGridView'", GridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
    // The debouncing listener drops rapid repeat taps, which limits duplicate report submissions.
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

    target.reason = null;
    target.reasonList = null;
    target.complementReason = null;
    target.imageGridView = null;
    target.submit = null;

    // The listener is detached from the kept view so it no longer holds a reference to the
    // activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
