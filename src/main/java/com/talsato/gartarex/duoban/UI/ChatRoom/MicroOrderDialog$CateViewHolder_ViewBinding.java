/*
 * Binds the one thumbnail image of a skill category row in the micro order dialog to its holder
 * field, and clears that field again on unbind.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class MicroOrderDialog$CateViewHolder_ViewBinding<T extends MicroOrderDialog.CateViewHolder>  implements Unbinder {
    protected T target;

    @UiThread
    public MicroOrderDialog$CateViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ShapeImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind sets this.target to null as its last step, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;

        this.target = null;
    }
}
