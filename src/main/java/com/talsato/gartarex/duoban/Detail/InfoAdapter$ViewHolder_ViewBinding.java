/*
 * Binds an info row's name label, value label and background layout from the inflated view by id,
 * failing at construction if any is missing or of another type. unbind nulls all three fields and
 * then the target; the null target marks the binding as cleared, so a second unbind throws.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class InfoAdapter$ViewHolder_ViewBinding<T extends InfoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InfoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.infoName = Utils.findRequiredViewAsType(source, R.id.info_name, "field 'infoName'", TextView.class);
    target.infoValue = Utils.findRequiredViewAsType(source, R.id.info_value, "field 'infoValue'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.infoName = null;
    target.infoValue = null;
    target.background = null;

    this.target = null;
  }
}
