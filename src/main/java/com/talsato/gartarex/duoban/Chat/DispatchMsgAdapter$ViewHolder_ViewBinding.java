/*
 * Generated ButterKnife binding for DispatchMsgAdapter.ViewHolder. The constructor looks up seven
 * views in the row by id and stores them in the holder; each lookup throws if a view is absent or
 * of another type. unbind nulls all seven fields and the target, so it may run only once.
 */
package com.talsato.gartarex.duoban.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class DispatchMsgAdapter$ViewHolder_ViewBinding<T extends DispatchMsgAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DispatchMsgAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted names are used only in the error message for a missing or mistyped view.
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ShapeImageView.class);
    target.skillName = Utils.findRequiredViewAsType(source, R.id.skill_name, "field 'skillName'", TextView.class);
    target.demand = Utils.findRequiredViewAsType(source, R.id.demand, "field 'demand'", TextView.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'roomName'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    // The status view must be an AppCompatButton, because the adapter sets both its text and its
    // background.
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createTime = null;
    target.thumb = null;
    target.skillName = null;
    target.demand = null;
    target.roomName = null;
    target.startTime = null;
    target.status = null;

    this.target = null;
  }
}
