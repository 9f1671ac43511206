/*
 * Looks up the activity's master switch and list by id in a source view and assigns them to its
 * fields, then clears both fields on unbind. findRequiredViewAsType fails when a view is missing
 * or has the wrong type, and the string names the field in that error.
 */
package com.talsato.gartarex.duoban.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SwitchButton;

public class DispatchSettingActivity_ViewBinding<T extends DispatchSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DispatchSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.dispatchSwitch = Utils.findRequiredViewAsType(source, R.id.dispatch_switch, "field 'dispatchSwitch'", SwitchButton.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbind clears target at its end, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dispatchSwitch = null;
    target.recycler = null;

    this.target = null;
  }
}
