/*
 * Wires three views of a RoomSettingActivity, found by id in a source view, to the activity's
 * onViewClicked through ButterKnife's debouncing click listener. It keeps each view so that unbind
 * can detach it later. The constructor must run before unbind, and unbind may run only once: it
 * clears the listeners, drops the view references and nulls target, so a second call throws
 * IllegalStateException.
 */
package com.synoza.pipi91.chatroom.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synoza.pipi91.R;

public final class RoomSettingActivity_ViewBinding implements Unbinder {
  private RoomSettingActivity target;

  private View view2131296696;

  private View view2131297661;

  private View view2131296796;

  @UiThread
  public RoomSettingActivity_ViewBinding(final RoomSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131296696 = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an earlier one, so quick
    // repeated taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    view2131297661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set_manager, "method 'onViewClicked'");
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131297661.setOnClickListener(null);
    view2131297661 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
    target = null;
  }
}
