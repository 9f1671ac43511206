/*
 * Wires AddEggDialog's layout to its fields and click handler. The constructor fills the price
 * label and count box, and binding fails if either view is missing or has the wrong type. The buy,
 * minus and plus images each get a debouncing click listener that calls onViewClicked. unbind
 * nulls the two fields, removes the three listeners and clears the target, and a second call
 * throws IllegalStateException.
 */
package com.synoza.pipi91.egg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.synoza.pipi91.R;

public class AddEggDialog_ViewBinding<T extends AddEggDialog> implements Unbinder {
  protected T target;

  /**
   * These three fields keep the buy, minus and plus views, in that order, so unbind can detach
   * their listeners.
   */
  private View view2131296698;

  private View view2131296723;

  private View view2131296693;

  @UiThread
  public AddEggDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.editEgg = Utils.findRequiredViewAsType(source, R.id.edit_egg, "field 'editEgg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_buy, "method 'onViewClicked'");
    view2131296698 = view;
    // The debouncing listener ignores rapid repeat clicks before handing the clicked view to the
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sub, "method 'onViewClicked'");
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "method 'onViewClicked'");
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPrice = null;
    target.editEgg = null;

    view2131296698.setOnClickListener(null);
    view2131296698 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;

    this.target = null;
  }
}
