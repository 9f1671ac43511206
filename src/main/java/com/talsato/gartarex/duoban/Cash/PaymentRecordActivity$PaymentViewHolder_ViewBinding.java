/*
 * Looks up the six views of one payment record row by id inside the given root view, stores them
 * in the row holder's fields, and nulls them again on unbind. The constructor fills every field at
 * once; unbind also drops its own target reference, so each instance can be unbound only once.
 */
package com.talsato.gartarex.duoban.Cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class PaymentRecordActivity$PaymentViewHolder_ViewBinding<T extends PaymentRecordActivity.PaymentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PaymentRecordActivity$PaymentViewHolder_ViewBinding(T target, View source) {
    // Kept so unbind knows which holder to clear; once it is null the binding is spent and a
    // second unbind throws.
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the row layout or the view
    // found there has another type.
    target.paymentRecordName = Utils.findRequiredViewAsType(source, R.id.paymentRecord_name, "field 'paymentRecordName'", TextView.class);
    target.paymentRecordTime = Utils.findRequiredViewAsType(source, R.id.paymentRecord_time, "field 'paymentRecordTime'", TextView.class);
    target.paymentRecordHeadImg = Utils.findRequiredViewAsType(source, R.id.paymentRecord_headImg, "field 'paymentRecordHeadImg'", ShapeImageView.class);
    target.paymentRecordIn = Utils.findRequiredViewAsType(source, R.id.paymentRecord_in, "field 'paymentRecordIn'", TextView.class);
    target.paymentRecordPrice = Utils.findRequiredViewAsType(source, R.id.paymentRecord_price, "field 'paymentRecordPrice'", TextView.class);
    target.paymentRecordFee = Utils.findRequiredViewAsType(source, R.id.paymentRecord_fee, "field 'paymentRecordFee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.paymentRecordName = null;
    target.paymentRecordTime = null;
    target.paymentRecordHeadImg = null;
    target.paymentRecordIn = null;
    target.paymentRecordPrice = null;
    target.paymentRecordFee = null;

    this.target = null;
  }
}
