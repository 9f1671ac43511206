/*
 * Wires VoiceChangerDialog's annotated fields and its click handler to the views in a given view
 * tree, and undoes this on unbind. The constructor looks up each id, checks its type and stores
 * the view on the target. The two toggle icons also get a debouncing listener that forwards to
 * onViewClicked. unbind clears the fields and those two listeners, and it can run only once.
 */
package com.synoza.pipi91.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synoza.pipi91.R;

public class VoiceChangerDialog_ViewBinding<T extends VoiceChangerDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from the in-ear icon; the next field
   * does the same for the mute icon.
   */
  private View view2131296704;

  private View view2131296712;

  @UiThread
  public VoiceChangerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so a renamed
    // id shows up when the dialog is bound, not later.
    view = Utils.findRequiredView(source, R.id.img_erfan, "field 'imgErfan' and method 'onViewClicked'");
    target.imgErfan = Utils.castView(view, R.id.img_erfan, "field 'imgErfan'", ImageView.class);
    view2131296704 = view;
    // The debouncing listener guards onViewClicked against repeated taps in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mute, "field 'imgMute' and method 'onViewClicked'");
    target.imgMute = Utils.castView(view, R.id.img_mute, "field 'imgMute'", ImageView.class);
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", SeekBar.class);
    target.tvRecordVolume = Utils.findRequiredViewAsType(source, R.id.tv_record_volume, "field 'tvRecordVolume'", TextView.class);
    target.seekBarMusic = Utils.findRequiredViewAsType(source, R.id.seek_bar_music, "field 'seekBarMusic'", SeekBar.class);
    target.tvMusicVolume = Utils.findRequiredViewAsType(source, R.id.tv_music_volume, "field 'tvMusicVolume'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgErfan = null;
    target.imgMute = null;
    target.seekBarVolume = null;
    target.tvRecordVolume = null;
    target.seekBarMusic = null;
    target.tvMusicVolume = null;
    target.recyclerView = null;

    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;

    this.target = null;
  }
}
