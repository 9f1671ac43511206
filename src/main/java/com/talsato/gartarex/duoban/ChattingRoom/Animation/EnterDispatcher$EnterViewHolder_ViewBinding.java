/*
 * Binds the five views of a room-entry banner holder: the VIP icon, name text, background
 * container, "entered room" text and medals view. The constructor looks each one up by id in the
 * source view and stores it in the holder. unbind sets all five to null and throws if it is called
 * a second time.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.MedalsView;

public class EnterDispatcher$EnterViewHolder_ViewBinding<T extends EnterDispatcher.EnterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EnterDispatcher$EnterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item layout or the found view has a
    // different type.
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.enterRoom = Utils.findRequiredViewAsType(source, R.id.enter_room, "field 'enterRoom'", TextView.class);
    target.medals = Utils.findRequiredViewAsType(source, R.id.medals, "field 'medals'", MedalsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a double unbind, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.vipImg = null;
    target.nameTv = null;
    target.background = null;
    target.enterRoom = null;
    target.medals = null;

    this.target = null;
  }
}
