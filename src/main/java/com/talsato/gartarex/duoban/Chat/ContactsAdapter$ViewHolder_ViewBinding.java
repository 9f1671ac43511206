/*
 * Generated ButterKnife binding for ContactsAdapter.ViewHolder. The constructor fills the holder's
 * five view fields from the row view by id; each lookup throws if a view is missing or has the
 * wrong type. unbind nulls those fields and can be called only once.
 */
package com.talsato.gartarex.duoban.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class ContactsAdapter$ViewHolder_ViewBinding<T extends ContactsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ContactsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names only appear in the exception message when a lookup fails.
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.sexAge = Utils.findRequiredViewAsType(source, R.id.sex_age, "field 'sexAge'", SexAgeView.class);
    target.vipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'vipLevel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.userName = null;
    target.userId = null;
    target.sexAge = null;
    target.vipLevel = null;

    this.target = null;
  }
}
