/*
 * Binds nine view fields of a MyMainAdapter.ViewHolder to views found by id in the row view passed
 * in; unbind nulls those fields and then the target, so it may run only once.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class MyMainAdapter$ViewHolder_ViewBinding<T extends MyMainAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyMainAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at this point, and the quoted field name
    // appears in the error.
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // The sex_age id must hold the project's SexAgeView, and the skill and grade ids must hold
    // ImageViews, or the typed lookups fail.
    target.sexAge = Utils.findRequiredViewAsType(source, R.id.sex_age, "field 'sexAge'", SexAgeView.class);
    target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", ImageView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", ImageView.class);
    target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center, "field 'layoutCenter'", LinearLayout.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throwing on a null target stops a second unbind from passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.name = null;
    target.price = null;
    target.sexAge = null;
    target.skill = null;
    target.grade = null;
    target.layoutCenter = null;
    target.introduce = null;
    target.location = null;

    this.target = null;
  }
}
