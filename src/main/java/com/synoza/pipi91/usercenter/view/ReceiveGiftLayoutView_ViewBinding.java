/*
 * Links one view field of a ReceiveGiftLayoutView to its view in source, in ButterKnife's
 * generated binding form.
 */
package com.synoza.pipi91.usercenter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synoza.pipi91.R;

/**
 * Binds recyclervieGift from recyclerview_gift. unbind clears it again.
 */
public class ReceiveGiftLayoutView_ViewBinding<T extends ReceiveGiftLayoutView> implements Unbinder {
    protected T target;

    @UiThread
    public ReceiveGiftLayoutView_ViewBinding(T target, View source) {
        this.target = target;

        // Throws when source has no such view or it is not a RecyclerView, so a missing view fails
        // at bind time.
        target.recyclervieGift = Utils.findRequiredViewAsType(source, R.id.recyclerview_gift, "field 'recyclervieGift'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclervieGift = null;

        this.target = null;
    }
}
