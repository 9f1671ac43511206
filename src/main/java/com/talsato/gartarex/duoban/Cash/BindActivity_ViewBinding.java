/*
 * Binder for BindActivity. The constructor finds ten required views in source and assigns them to
 * the activity's fields. For the four clickable ones (the auth row, submit, the rule text and
 * get-code) it installs a debouncing listener that passes the clicked view to
 * target.onClick(View), which tells them apart by id. Each clickable view is also kept in its own
 * field so unbind can detach its listener. unbind then nulls every field and may run only once.
 */
package com.talsato.gartarex.duoban.Cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.TextLay;

public class BindActivity_ViewBinding<T extends BindActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these four view fields exists only so unbind can remove the listener set on that view.
   */
  private View authLayView;

  private View submitView;

  private View ruleView;

  private View getCodeView;

  @UiThread
  public BindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the layout lacks
    // this id; castView then checks that the view is a TextLay.
    view = Utils.findRequiredView(source, R.id.bind_authLay, "field 'bindAuthLay' and method 'onClick'");
    target.bindAuthLay =
        Utils.castView(view, R.id.bind_authLay,"field 'bindAuthLay'", TextLay.class);
    authLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so onClick can switch on its id; the other three listeners do
        // the same.
        target.onClick(p0);
      }
    });
    target.bindAlipay1 =
        Utils.findRequiredViewAsType(source, R.id.bind_alipay1, "field 'bindAlipay1'", EditText.class);
    target.bindAlipay2 =
        Utils.findRequiredViewAsType(source, R.id.bind_alipay2, "field 'bindAlipay2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_submit, "field 'bindSubmit' and method 'onClick'");
    target.bindSubmit =
        Utils.castView(view, R.id.bind_submit,"field 'bindSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityBind =
        Utils.findRequiredViewAsType(source, R.id.activity_bind, "field 'activityBind'", RelativeLayout.class);
    target.bindCheck =
        Utils.findRequiredViewAsType(source, R.id.bind_check, "field 'bindCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bind_rule, "field 'bindRule' and method 'onClick'");
    target.bindRule =
        Utils.castView(view, R.id.bind_rule,"field 'bindRule'", TextView.class);
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_getCode, "field 'bindGetCode' and method 'onClick'");
    target.bindGetCode =
        Utils.castView(view, R.id.bind_getCode,"field 'bindGetCode'", Button.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bindCode =
        Utils.findRequiredViewAsType(source, R.id.bind_code, "field 'bindCode'", EditText.class);
    target.edRealName =
        Utils.findRequiredViewAsType(source, R.id.ed_real_name, "field 'edRealName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.bindAuthLay = null;
    target.bindAlipay1 = null;
    target.bindAlipay2 = null;
    target.bindSubmit = null;
    target.activityBind = null;
    target.bindCheck = null;
    target.bindRule = null;
    target.bindGetCode = null;
    target.bindCode = null;
    target.edRealName = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    authLayView.setOnClickListener(null);
    authLayView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;

    this.target = null;
  }
}
