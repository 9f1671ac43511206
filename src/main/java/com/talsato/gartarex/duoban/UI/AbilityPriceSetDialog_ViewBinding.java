/*
 * Connects the dialog's priceChoose and submit fields to views in the inflated layout and sends
 * submit clicks to onViewClicked. unbind clears both fields and the click listener. unbind works
 * once per binding; a second call throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.UI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class AbilityPriceSetDialog_ViewBinding<T extends AbilityPriceSetDialog> implements Unbinder {
  protected T target;

  private View submitView;

  @UiThread
  public AbilityPriceSetDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.priceChoose = Utils.findRequiredViewAsType(source, R.id.price_choose, "field 'priceChoose'", GridView.class);
    View view;
    // Fails with the given description if the layout has no submit view. The view is kept in
    // submitView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", AppCompatButton.class);
    submitView = view;
    // The debouncing listener keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.priceChoose = null;
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
