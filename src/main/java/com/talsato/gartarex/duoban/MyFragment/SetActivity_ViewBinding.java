/*
 * Binds the views of a SetActivity layout to the activity's fields and routes clicks on eight of
 * them to the activity's single onClick(View) handler. The constructor looks up each view under
 * the given root, casts it into the matching target field and, for clickable views, keeps a
 * private reference and installs a listener. unbind reverses all of that, and the private view
 * fields exist only so it can detach those listeners after the target's own fields are nulled.
 * Construct once per layout and call unbind at most once.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * Kept apart from target.setModify so its listener can still be removed in unbind after the
   * target field is cleared; the other seven view fields below serve the same purpose.
   */
  private View modifyView;

  private View blackListView;

  private View msgHintView;

  private View cacheView;

  private View feedbackView;

  private View commonView;

  private View exitView;

  private View updateLayoutView;

  @UiThread
  public SetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.set_modify, "field 'setModify' and method 'onClick'");
    target.setModify = Utils.castView(view, R.id.set_modify, "field 'setModify'", TextView.class);
    modifyView = view;
    // All listeners forward to one shared onClick, so the activity must tell the views apart by
    // id; DebouncingOnClickListener drops a click that follows right after another, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_blackList, "field 'setBlackList' and method 'onClick'");
    target.setBlackList = Utils.castView(view, R.id.set_blackList, "field 'setBlackList'", TextView.class);
    blackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_msgHint, "field 'setMsgHint' and method 'onClick'");
    target.setMsgHint = Utils.castView(view, R.id.set_msgHint, "field 'setMsgHint'", TextView.class);
    msgHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_cache, "field 'setCache' and method 'onClick'");
    target.setCache = Utils.castView(view, R.id.set_cache, "field 'setCache'", RelativeLayout.class);
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_feedback, "field 'setFeedback' and method 'onClick'");
    target.setFeedback = Utils.castView(view, R.id.set_feedback, "field 'setFeedback'", TextView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_common, "field 'setCommon' and method 'onClick'");
    target.setCommon = Utils.castView(view, R.id.set_common, "field 'setCommon'", TextView.class);
    commonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_exit, "field 'setExit' and method 'onClick'");
    target.setExit = Utils.castView(view, R.id.set_exit, "field 'setExit'", TextView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These three views get no click listener, so no private reference is kept for them.
    target.activitySet = Utils.findRequiredViewAsType(source, R.id.activity_set, "field 'activitySet'", LinearLayout.class);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    target.updateVersion = Utils.findRequiredViewAsType(source, R.id.update_version, "field 'updateVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_update_layout, "field 'setUpdateLayout' and method 'onClick'");
    target.setUpdateLayout = Utils.castView(view, R.id.set_update_layout, "field 'setUpdateLayout'", RelativeLayout.class);
    updateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.setModify = null;
    target.setBlackList = null;
    target.setMsgHint = null;
    target.setCache = null;
    target.setFeedback = null;
    target.setCommon = null;
    target.setExit = null;
    target.activitySet = null;
    target.cacheSize = null;
    target.updateVersion = null;
    target.setUpdateLayout = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    modifyView.setOnClickListener(null);
    modifyView = null;
    blackListView.setOnClickListener(null);
    blackListView = null;
    msgHintView.setOnClickListener(null);
    msgHintView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    commonView.setOnClickListener(null);
    commonView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;

    // Cleared last, which marks this binding as used up.
    this.target = null;
  }
}
