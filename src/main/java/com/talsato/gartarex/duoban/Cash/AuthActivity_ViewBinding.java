/*
 * ButterKnife-style binder for AuthActivity. The constructor finds the four required views in
 * source, assigns them to the activity's fields, and routes submit clicks to target.onClick()
 * through a debouncing listener. unbind clears those fields and the listener, and may run only
 * once.
 */
package com.talsato.gartarex.duoban.Cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class AuthActivity_ViewBinding<T extends AuthActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View submitView;

  @UiThread
  public AuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.authName =
        Utils.findRequiredViewAsType(source, R.id.auth_name, "field 'authName'", EditText.class);
    target.authId =
        Utils.findRequiredViewAsType(source, R.id.auth_id, "field 'authId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.auth_submit, "field 'authSubmit' and method 'onClick'");
    target.authSubmit =
        Utils.castView(view, R.id.auth_submit,"field 'authSubmit'", Button.class);
    submitView = view;
    // Debouncing drops rapid repeat clicks, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.activityAuth =
        Utils.findRequiredViewAsType(source, R.id.activity_auth, "field 'activityAuth'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.authName = null;
    target.authId = null;
    target.authSubmit = null;
    target.activityAuth = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
