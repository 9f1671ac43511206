/*
 * Wires ImageShowActivity's four view fields to its layout and routes clicks on the back and
 * delete icons to the activity's onClick. The constructor looks up each required view, assigns it
 * to its field and keeps the two clickable views so that unbind can detach their listeners. unbind
 * then clears the fields and can run only once.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class ImageShowActivity_ViewBinding<T extends ImageShowActivity> implements Unbinder {
  protected T target;

  private View viewBackIcon;

  private View viewDeleteIcon;

  @UiThread
  public ImageShowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onClick'");
    target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
    viewBackIcon = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a quick double tap does not delete two images.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.picNum = Utils.findRequiredViewAsType(source, R.id.pic_num, "field 'picNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_icon, "field 'deleteIcon' and method 'onClick'");
    target.deleteIcon = Utils.castView(view, R.id.delete_icon, "field 'deleteIcon'", ImageView.class);
    viewDeleteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backIcon = null;
    target.picNum = null;
    target.deleteIcon = null;
    target.title = null;

    // Detaching the listeners stops the old views from calling into an activity that has been
    // released.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewDeleteIcon.setOnClickListener(null);
    viewDeleteIcon = null;

    this.target = null;
  }
}
