/*
 * Binds and clears the five child views of GameStatusView by resource id, in the form ButterKnife
 * uses. The constructor looks up each view in source and assigns it to the matching
 * package-visible field. unbind sets those fields and the target back to null.
 */
package com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class GameStatusView_ViewBinding<T extends GameStatusView> implements Unbinder {
  protected T target;

  @UiThread
  public GameStatusView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has a different type.
    target.noStart = Utils.findRequiredViewAsType(source, R.id.no_start, "field 'noStart'", LinearLayout.class);
    target.getReady = Utils.findRequiredViewAsType(source, R.id.get_ready, "field 'getReady'", TextView.class);
    target.heartSelect = Utils.findRequiredViewAsType(source, R.id.heart_select, "field 'heartSelect'", TextView.class);
    target.announcedHeart = Utils.findRequiredViewAsType(source, R.id.announced_heart, "field 'announcedHeart'", TextView.class);
    target.starting = Utils.findRequiredViewAsType(source, R.id.starting, "field 'starting'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noStart = null;
    target.getReady = null;
    target.heartSelect = null;
    target.announcedHeart = null;
    target.starting = null;

    this.target = null;
  }
}
