/*
 * Connects BillboardActivity's annotated view fields to views found in the source view, and routes
 * clicks on the back view to onViewClicked. unbind undoes all of this. Each lookup requires its id
 * to be present in the source, with the stated type.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class BillboardActivity_ViewBinding<T extends BillboardActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so that unbind can detach the click listener it set.
     */
    private View backView;

    @UiThread
    public BillboardActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        backView = Utils.findRequiredView(source,R.id.iv_back,"method 'onViewClicked'");
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls finish
        // only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.radioGroup = null;
        target.ivLeft = null;
        target.ivRight = null;

        // Removing the listener drops the anonymous class's reference to the activity, and
        // clearing target releases the rest.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
