/*
 * Fills a hot chat room holder's avatar, tag, name and online-count fields from the item view and
 * nulls all four on unbind. Each view is required, so a layout missing any of those ids, or giving
 * one a different view type, throws here in the constructor instead of failing later during
 * binding.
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

public class HotChatRoomAdapter$HotChatRoomHolder_ViewBinding<T extends HotChatRoomAdapter.HotChatRoomHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotChatRoomAdapter$HotChatRoomHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
    target.itemTag = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'itemTag'", TextView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.onLineNum = Utils.findRequiredViewAsType(source, R.id.onLine_num, "field 'onLineNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.itemTag = null;
    target.itemName = null;
    target.onLineNum = null;

    this.target = null;
  }
}
