/*
 * Wires the image, text and submit views of a SubmitDynamicActivity by id. Clicks on the image and
 * submit views go to its onClick, which tells them apart by id. The two clickable views are kept
 * so that unbind can remove their listeners as well as null the fields.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ClearEditText;

public class SubmitDynamicActivity_ViewBinding<T extends SubmitDynamicActivity> implements Unbinder {
  protected T target;

  private View viewDynamicImage;

  private View viewSubmit;

  @UiThread
  public SubmitDynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dynamic_image, "field 'dynamicImage' and method 'onClick'");
    target.dynamicImage = Utils.castView(view, R.id.dynamic_image, "field 'dynamicImage'", ImageView.class);
    viewDynamicImage = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.dynamicText = Utils.findRequiredViewAsType(source, R.id.dynamic_text, "field 'dynamicText'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.dynamicImage = null;
    target.dynamicText = null;
    target.submit = null;

    viewDynamicImage.setOnClickListener(null);
    viewDynamicImage = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
