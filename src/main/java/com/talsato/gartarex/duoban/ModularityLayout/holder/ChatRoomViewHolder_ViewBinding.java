/*
 * Connects ChatRoomViewHolder's three @BindView fields, titleTv, moreTv and horiRecycler, to views
 * found in the item view. Each lookup throws if its view is missing or has the wrong type.
 * ButterKnife.bind in the holder's constructor creates this binding before the constructor uses
 * the fields. unbind sets all three fields and the target to null, and calling it a second time
 * throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class ChatRoomViewHolder_ViewBinding<T extends ChatRoomViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatRoomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
    target.horiRecycler = Utils.findRequiredViewAsType(source, R.id.hori_recycler, "field 'horiRecycler'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleTv = null;
    target.moreTv = null;
    target.horiRecycler = null;

    this.target = null;
  }
}
