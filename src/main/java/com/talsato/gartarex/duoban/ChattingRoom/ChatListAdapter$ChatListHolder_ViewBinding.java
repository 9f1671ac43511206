/*
 * Wires the six views of one chat-list row into a ChatListHolder and later detaches them. The
 * constructor looks up each view by id inside the row's view and writes it, cast to the field's
 * type, straight into the holder's package-private fields. unbind sets those fields back to null
 * and drops its own holder reference, so each binding can be undone only once.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class ChatListAdapter$ChatListHolder_ViewBinding<T extends ChatListAdapter.ChatListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatListAdapter$ChatListHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another type;
    // the quoted text names the field in that error.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", ShapeImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemType = Utils.findRequiredViewAsType(source, R.id.item_type, "field 'itemType'", TextView.class);
    target.onLineNum = Utils.findRequiredViewAsType(source, R.id.onLine_num, "field 'onLineNum'", TextView.class);
    target.roomLock = Utils.findRequiredViewAsType(source, R.id.room_lock, "field 'roomLock'", ImageView.class);
    target.imgTag = Utils.findRequiredViewAsType(source, R.id.img_tag, "field 'imgTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemHead = null;
    target.itemName = null;
    target.itemType = null;
    target.onLineNum = null;
    target.roomLock = null;
    target.imgTag = null;

    this.target = null;
  }
}
