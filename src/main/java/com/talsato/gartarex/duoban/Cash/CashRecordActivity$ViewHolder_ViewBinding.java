/*
 * Fills the four TextView fields of a CashRecordActivity list-row holder from an inflated row
 * view, throwing an exception that names the field when an id is missing; unbind clears them and
 * may run only once.
 */
package com.talsato.gartarex.duoban.Cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class CashRecordActivity$ViewHolder_ViewBinding<T extends CashRecordActivity.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CashRecordActivity$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // source is the row that the adapter inflated from cash_record_item.
        target.cashRecordTime = Utils.findRequiredViewAsType(source, R.id.cashRecord_time, "field 'cashRecordTime'", TextView.class);
        target.cashRecordNum = Utils.findRequiredViewAsType(source, R.id.cashRecord_num, "field 'cashRecordNum'", TextView.class);
        target.cashRecordNo = Utils.findRequiredViewAsType(source, R.id.cashRecord_no, "field 'cashRecordNo'", TextView.class);
        target.cashRecordStatus = Utils.findRequiredViewAsType(source, R.id.cashRecord_status, "field 'cashRecordStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cashRecordTime = null;
        target.cashRecordNum = null;
        target.cashRecordNo = null;
        target.cashRecordStatus = null;

        this.target = null;
    }
}
