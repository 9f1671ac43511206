/*
 * Binds the four views of a comment row to a CommentViewHolder by id and nulls them again on
 * unbind; a missing or mistyped view makes construction throw.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class DynamicCommentAdapter$CommentViewHolder_ViewBinding<T extends DynamicCommentAdapter.CommentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicCommentAdapter$CommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names are used only in the error text when a view cannot be found.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", ShapeImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemHead = null;
    target.itemName = null;
    target.itemContent = null;
    target.itemTime = null;

    this.target = null;
  }
}
