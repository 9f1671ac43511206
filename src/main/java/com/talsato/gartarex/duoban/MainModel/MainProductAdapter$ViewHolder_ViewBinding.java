/*
 * Binds the four view fields of a MainProductAdapter.ViewHolder to views found by id in the given
 * row view, clears them on unbind, and allows unbind only once after the constructor has run.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class MainProductAdapter$ViewHolder_ViewBinding<T extends MainProductAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MainProductAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in that error.
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name, "field 'name_tv'", TextView.class);
    target.skill_tv = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill_tv'", TextView.class);
    target.introduce_tv = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.name_tv = null;
    target.skill_tv = null;
    target.introduce_tv = null;

    this.target = null;
  }
}
