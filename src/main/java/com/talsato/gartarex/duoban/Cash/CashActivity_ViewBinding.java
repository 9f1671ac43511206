/*
 * Connects CashActivity's annotated fields to the views in its layout. Clicks on the modify row,
 * the submit button and the explain text all go to the single onClick method, which tells them
 * apart by view id. The constructor fills the fields, and unbind reverses this and may run only
 * once.
 */
package com.talsato.gartarex.duoban.Cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class CashActivity_ViewBinding<T extends CashActivity> implements Unbinder {
    protected T target;

    /**
     * These three views are kept only so that unbind can remove the listeners set on them.
     */
    private View modifyLayView;

    private View submitView;

    private View explainView;

    @UiThread
    public CashActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is absent from source, so the
        // layout must contain all seven ids.
        target.cashAlipayAccount = Utils.findRequiredViewAsType(source, R.id.cash_alipayAccount, "field 'cashAlipayAccount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cash_modifyLay, "field 'cashModifyLay' and method 'onClick'");
        target.cashModifyLay = Utils.castView(view, R.id.cash_modifyLay, "field 'cashModifyLay'", RelativeLayout.class);
        modifyLayView = view;
        // The debouncing listener filters rapid repeat clicks before it forwards the view to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cashNum = Utils.findRequiredViewAsType(source, R.id.cash_num, "field 'cashNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cash_submit, "field 'cashSubmit' and method 'onClick'");
        target.cashSubmit = Utils.castView(view, R.id.cash_submit, "field 'cashSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cash_explain, "field 'cashExplain' and method 'onClick'");
        target.cashExplain = Utils.castView(view, R.id.cash_explain, "field 'cashExplain'", TextView.class);
        explainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.activityCash = Utils.findRequiredViewAsType(source, R.id.activity_cash, "field 'activityCash'", RelativeLayout.class);
        target.cashText2 = Utils.findRequiredViewAsType(source, R.id.cash_Text2, "field 'cashText2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cashAlipayAccount = null;
        target.cashModifyLay = null;
        target.cashNum = null;
        target.cashSubmit = null;
        target.cashExplain = null;
        target.activityCash = null;
        target.cashText2 = null;

        // The listeners are removed so the views no longer refer to the activity through the
        // anonymous listener classes.
        modifyLayView.setOnClickListener(null);
        modifyLayView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        explainView.setOnClickListener(null);
        explainView = null;

        this.target = null;
    }
}
