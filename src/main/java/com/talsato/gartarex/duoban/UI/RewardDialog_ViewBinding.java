/*
 * Connects RewardDialog's three bound fields to views found by id in the source view and routes
 * clicks on the submit button to the dialog's onClick; unbind undoes all of it. The lookups are
 * required ones, so a layout missing any of these ids fails at bind time instead of leaving a null
 * field.
 */
package com.talsato.gartarex.duoban.UI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;

import com.talsato.gartarex.duoban.R;

public class RewardDialog_ViewBinding<T extends RewardDialog>  implements Unbinder {
    protected T target;

    private View rewardSubmitView;

    @UiThread
    public RewardDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.rewardChoose = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reward_choose, "field 'rewardChoose'", GridView.class);
        target.rewardEdit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reward_edit, "field 'rewardEdit'", EditText.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.reward_submit, "field 'rewardSubmit' and method 'onClick'");
        target.rewardSubmit = butterknife.internal.Utils.castView(view, R.id.reward_submit, "field 'rewardSubmit'", AppCompatButton.class);
        rewardSubmitView = view;
        // ButterKnife's debouncing listener ignores a click that follows another before its reset
        // has run on the main thread, so one quick double tap does not run onClick twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Bindings may be cleared only once. The target reference doubles as the flag, so a second
        // unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rewardChoose = null;
        target.rewardEdit = null;
        target.rewardSubmit = null;

        rewardSubmitView.setOnClickListener(null);
        rewardSubmitView = null;

        this.target = null;
    }
}
