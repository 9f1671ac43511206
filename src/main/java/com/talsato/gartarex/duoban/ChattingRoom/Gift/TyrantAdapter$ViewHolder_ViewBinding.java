/*
 * Binds a TyrantAdapter row holder's image and reward name views from a row layout. unbind clears
 * both references so the holder no longer keeps the views.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class TyrantAdapter$ViewHolder_ViewBinding<T extends TyrantAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TyrantAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or holds a view of
        // another type, so the row layout must contain both ids.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ShapeImageView.class);
        target.rewardName = Utils.findRequiredViewAsType(source, R.id.reward_name, "field 'rewardName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;
        target.rewardName = null;

        this.target = null;
    }
}
