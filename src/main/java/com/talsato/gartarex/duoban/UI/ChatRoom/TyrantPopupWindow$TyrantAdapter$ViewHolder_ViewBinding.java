/*
 * Binds the avatar image and the name text of one row in TyrantPopupWindow's list to that row's
 * ViewHolder, and clears both on unbind. A second unbind throws, because the first sets target to
 * null at its end.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class TyrantPopupWindow$TyrantAdapter$ViewHolder_ViewBinding<T extends TyrantPopupWindow.TyrantAdapter.ViewHolder>  implements Unbinder {
    protected T target;

    @UiThread
    public TyrantPopupWindow$TyrantAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field if the row layout lacks the id or the
        // view has a different type.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ShapeImageView.class);
        target.rewardName = Utils.findRequiredViewAsType(source, R.id.reward_name, "field 'rewardName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;
        target.rewardName = null;

        this.target = null;
    }
}
