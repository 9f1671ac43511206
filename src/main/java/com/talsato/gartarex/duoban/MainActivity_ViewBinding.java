/*
 * Binds MainActivity's tab layout and ad image view from a source view when constructed, and nulls
 * both fields on unbind. The binding keeps the activity only until the first unbind, and a second
 * call throws.
 */
package com.talsato.gartarex.duoban;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the source has no view with this id or the view has another type. The quoted field
    // name goes into the error message.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.imgAdv = Utils.findRequiredViewAsType(source, R.id.img_adv, "field 'imgAdv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.imgAdv = null;
  }
}
