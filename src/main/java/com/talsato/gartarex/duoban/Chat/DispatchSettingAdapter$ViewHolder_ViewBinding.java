/*
 * Assigns the adapter row holder's name label and switch from its item view by id, and nulls both
 * on unbind. The target is cleared at the end of unbind, so a second unbind throws
 * IllegalStateException.
 */
package com.talsato.gartarex.duoban.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SwitchButton;

public class DispatchSettingAdapter$ViewHolder_ViewBinding<T extends DispatchSettingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DispatchSettingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required: a row layout lacking either id or using another view type fails
    // here rather than later at bind time.
    target.dispatchName = Utils.findRequiredViewAsType(source, R.id.dispatch_name, "field 'dispatchName'", TextView.class);
    target.dispatchSwitch = Utils.findRequiredViewAsType(source, R.id.dispatch_switch, "field 'dispatchSwitch'", SwitchButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dispatchName = null;
    target.dispatchSwitch = null;

    this.target = null;
  }
}
