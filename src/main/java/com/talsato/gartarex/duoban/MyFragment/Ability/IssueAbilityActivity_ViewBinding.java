/*
 * Fills the five @BindView fields of an IssueAbilityActivity from a view tree and clears them
 * again. The constructor looks each field up by id in source as a required view of its declared
 * type. unbind sets every field to null and drops the target, so a second call to unbind throws
 * IllegalStateException.
 */
package com.talsato.gartarex.duoban.MyFragment.Ability;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class IssueAbilityActivity_ViewBinding<T extends IssueAbilityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IssueAbilityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headContent = Utils.findRequiredViewAsType(source, R.id.head_content, "field 'headContent'", TextView.class);
    target.headSevicer = Utils.findRequiredViewAsType(source, R.id.head_sevicer, "field 'headSevicer'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.voiceText = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voiceText'", TextView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headContent = null;
    target.headSevicer = null;
    target.textView = null;
    target.voiceText = null;
    target.headLayout = null;

    this.target = null;
  }
}
