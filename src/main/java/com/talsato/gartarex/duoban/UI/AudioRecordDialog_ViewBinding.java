/*
 * Assigns the dialog's eight view fields from the inflated layout. It also sends clicks on cancel,
 * reset_record and finish_record to the dialog's onClick, passing the clicked view so its switch
 * can tell them apart by id. Those three views are kept here so that unbind can detach their
 * listeners. hold_record and play_start get no listener from this class; the dialog attaches its
 * touch and play listeners itself. unbind clears every field and listener once, and a second call
 * throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.UI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class AudioRecordDialog_ViewBinding<T extends AudioRecordDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View resetRecordView;

  private View finishRecordView;

  @UiThread
  public AudioRecordDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout lacks this id; the same holds for each
    // required lookup below.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed straight to the dialog's switch on its id.
        target.onClick(p0);
      }
    });
    target.holdRecord = Utils.findRequiredViewAsType(source, R.id.hold_record, "field 'holdRecord'", AppCompatButton.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", RelativeLayout.class);
    target.playStart = Utils.findRequiredViewAsType(source, R.id.play_start, "field 'playStart'", AppCompatImageButton.class);
    view = Utils.findRequiredView(source, R.id.reset_record, "field 'resetRecord' and method 'onClick'");
    target.resetRecord = Utils.castView(view, R.id.reset_record, "field 'resetRecord'", AppCompatButton.class);
    resetRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_record, "field 'finishRecord' and method 'onClick'");
    target.finishRecord = Utils.castView(view, R.id.finish_record, "field 'finishRecord'", AppCompatButton.class);
    finishRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // playLayout and timeText are only looked up, with no listener, because the dialog toggles and
    // updates them itself.
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playLayout'", RelativeLayout.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.holdRecord = null;
    target.recordLayout = null;
    target.playStart = null;
    target.resetRecord = null;
    target.finishRecord = null;
    target.playLayout = null;
    target.timeText = null;

    // The three views with click listeners are detached before their references are dropped, so
    // they no longer call back into the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    resetRecordView.setOnClickListener(null);
    resetRecordView = null;
    finishRecordView.setOnClickListener(null);
    finishRecordView = null;

    this.target = null;
  }
}
