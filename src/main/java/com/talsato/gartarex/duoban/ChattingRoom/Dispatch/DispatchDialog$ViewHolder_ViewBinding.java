/*
 * Connects the skill row holder to its layout: the constructor looks up skill_name in the row view
 * and stores it on the holder, and unbind clears that reference again.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Dispatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class DispatchDialog$ViewHolder_ViewBinding<T extends DispatchDialog.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DispatchDialog$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.skillName = Utils.findRequiredViewAsType(source, R.id.skill_name, "field 'skillName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.skillName = null;

    this.target = null;
  }
}
