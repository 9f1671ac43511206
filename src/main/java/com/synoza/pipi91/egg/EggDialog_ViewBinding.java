/*
 * Connects EggDialog's layout to its eleven view fields. Binding fails if a required view is
 * missing or has the wrong type. The close, auto-smash, add-hammer and buy-hammer views get
 * debouncing click listeners that call onViewClicked; the buy view gets only the listener and no
 * field. unbind nulls the eleven fields, removes the four listeners and clears the target, and a
 * second call throws IllegalStateException.
 */
package com.synoza.pipi91.egg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.synoza.pipi91.R;

public class EggDialog_ViewBinding<T extends EggDialog> implements Unbinder {
  protected T target;

  /**
   * These four fields keep the close, auto-smash, add-hammer and buy-hammer views, in that order,
   * so unbind can detach their listeners.
   */
  private View view2131296701;

  private View view2131296695;

  private View view2131296368;

  private View view2131296699;

  @UiThread
  public EggDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHammerNum = Utils.findRequiredViewAsType(source, R.id.tv_hammer_num, "field 'tvHammerNum'", TextView.class);
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radio_btn_1, "field 'radioBtn1'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.imgHelp = Utils.findRequiredViewAsType(source, R.id.img_help, "field 'imgHelp'", ImageView.class);
    target.eggMainView = Utils.findRequiredViewAsType(source, R.id.egg_main_view, "field 'eggMainView'", EggMainView.class);
    // The view is looked up once and used both as the type-checked field and as the click target.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_auto_egg, "field 'imgAutoEgg' and method 'onViewClicked'");
    target.imgAutoEgg = Utils.castView(view, R.id.img_auto_egg, "field 'imgAutoEgg'", ImageView.class);
    view2131296695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radio_btn_2, "field 'radioBtn2'", RadioButton.class);
    target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radio_btn_3, "field 'radioBtn3'", RadioButton.class);
    target.leftTopView = Utils.findRequiredViewAsType(source, R.id.leftTopView, "field 'leftTopView'", ProgressAndTimeView.class);
    view = Utils.findRequiredView(source, R.id.add_hammer, "field 'addHammer' and method 'onViewClicked'");
    target.addHammer = Utils.castView(view, R.id.add_hammer, "field 'addHammer'", ImageView.class);
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Needs only a listener, so it is kept just for unbind and not stored on the dialog.
    view = Utils.findRequiredView(source, R.id.img_buy_hammer, "method 'onViewClicked'");
    view2131296699 = view;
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
    // A null target means the bindings were already cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHammerNum = null;
    target.radioBtn1 = null;
    target.radioGroup = null;
    target.imgHelp = null;
    target.eggMainView = null;
    target.imgClose = null;
    target.imgAutoEgg = null;
    target.radioBtn2 = null;
    target.radioBtn3 = null;
    target.leftTopView = null;
    target.addHammer = null;

    // Listeners are removed so the views stop calling into the dialog after unbinding.
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296695.setOnClickListener(null);
    view2131296695 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296699.setOnClickListener(null);
    view2131296699 = null;

    this.target = null;
  }
}
