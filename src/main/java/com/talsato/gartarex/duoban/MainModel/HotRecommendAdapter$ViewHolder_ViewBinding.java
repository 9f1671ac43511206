/*
 * Fills a hot recommendation holder's avatar, skill image and name fields from the item view and
 * nulls them on unbind. Every lookup is required, so a missing id or a view of the wrong type
 * throws in the constructor. skillName is bound as an ImageView, which is what the adapter loads
 * an image into.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class HotRecommendAdapter$ViewHolder_ViewBinding<T extends HotRecommendAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotRecommendAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.skillName = Utils.findRequiredViewAsType(source, R.id.skill_name, "field 'skillName'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.skillName = null;
    target.name = null;

    this.target = null;
  }
}
