/*
 * Fills the six view fields of a search result row's holder by finding each id in the inflated row
 * and casting it to the field's type, and clears them again on unbind. SearchAdapter.ViewHolder
 * reaches this class through ButterKnife.bind, so these ids must exist in the user_item layout.
 */
package com.talsato.gartarex.duoban.SearchModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class SearchAdapter$ViewHolder_ViewBinding<T extends SearchAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted field name only appears in that error message.
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.sexAge = Utils.findRequiredViewAsType(source, R.id.sex_age, "field 'sexAge'", SexAgeView.class);
    target.attention = Utils.findRequiredViewAsType(source, R.id.attention, "field 'attention'", AppCompatTextView.class);
    target.vipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'vipLevel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.userName = null;
    target.userId = null;
    target.sexAge = null;
    target.attention = null;
    target.vipLevel = null;

    this.target = null;
  }
}
