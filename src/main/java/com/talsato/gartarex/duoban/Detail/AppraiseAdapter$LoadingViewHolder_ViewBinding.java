/*
 * Binds the loading footer holder's hint TextView from its item view and clears it again on
 * unbind. Each binding can be unbound only once, because a second call throws.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class AppraiseAdapter$LoadingViewHolder_ViewBinding<T extends AppraiseAdapter.LoadingViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppraiseAdapter$LoadingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the id is missing or the view is not
    // a TextView.
    target.footHint = Utils.findRequiredViewAsType(source, R.id.footHint, "field 'footHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled at the end of unbind, so a repeated call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.footHint = null;

    this.target = null;
  }
}
