/*
 * Finds content_view in the inflated layout and assigns it to the dialog's contentView, which show
 * fills with buttons. unbind clears that field once; a second call throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.UI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class ChatRoomDialog_ViewBinding<T extends ChatRoomDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ChatRoomDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the given description if the layout has no content_view.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentView = null;

    this.target = null;
  }
}
