/*
 * Connects BalanceChangeActivity to its layout. It assigns the amount field and routes the submit
 * button's clicks to onViewClicked, and it keeps the button so that unbind can detach the
 * listener. Unbinding twice throws.
 */
package com.talsato.gartarex.duoban.MyFragment.Wanban;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class BalanceChangeActivity_ViewBinding<T extends BalanceChangeActivity> implements Unbinder {
    protected T target;
    private View button;
    @UiThread
    public BalanceChangeActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.editNum = Utils.findRequiredViewAsType(view, R.id.edit_num, "field 'editNum'", EditText.class);
        view = Utils.findRequiredView(view, R.id.btn_submit, "method 'onViewClicked'");
        button = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap does not start two confirmations.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.editNum = null;

        // Detaching the listener stops a later click from calling into a target that has been
        // released.
        button.setOnClickListener(null);
        button = null;

        this.target = null;
    }
}
