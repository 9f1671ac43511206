/*
 * Connects MsgSetActivity's five view fields to its layout and clears them again. The constructor
 * looks up each view by id in source and casts it to the field's type. unbind sets the same fields
 * and the target to null, so a second call throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.MsgFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class MsgSetActivity_ViewBinding<T extends MsgSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MsgSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing from source or has
    // another view type.
    target.newMessage = Utils.findRequiredViewAsType(source, R.id.new_message, "field 'newMessage'", SwitchCompat.class);
    target.voice = Utils.findRequiredViewAsType(source, R.id.voice, "field 'voice'", SwitchCompat.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'voiceLayout'", RelativeLayout.class);
    target.shake = Utils.findRequiredViewAsType(source, R.id.shake, "field 'shake'", SwitchCompat.class);
    target.shakeLayout = Utils.findRequiredViewAsType(source, R.id.shake_layout, "field 'shakeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newMessage = null;
    target.voice = null;
    target.voiceLayout = null;
    target.shake = null;
    target.shakeLayout = null;

    this.target = null;
  }
}
