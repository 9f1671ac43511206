/*
 * Binds ModifyPwdActivity's three password fields to their layout views and clears them again on
 * unbind. A second unbind throws because the first has already cleared target.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the layout lacks the id or the view
    // found is not an EditText.
    target.modifyPwdOld = Utils.findRequiredViewAsType(source, R.id.modifyPwd_old, "field 'modifyPwdOld'", EditText.class);
    target.modifyPwdNew = Utils.findRequiredViewAsType(source, R.id.modifyPwd_new, "field 'modifyPwdNew'", EditText.class);
    target.modifyPwdReNew = Utils.findRequiredViewAsType(source, R.id.modifyPwd_reNew, "field 'modifyPwdReNew'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.modifyPwdOld = null;
    target.modifyPwdNew = null;
    target.modifyPwdReNew = null;

    this.target = null;
  }
}
