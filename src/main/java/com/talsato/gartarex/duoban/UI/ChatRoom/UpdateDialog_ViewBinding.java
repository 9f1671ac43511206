/*
 * Assigns each of the dialog's view fields by looking up its id in the source view, and clears
 * them again on unbind. Binding happens once, in the constructor. unbind nulls every field and
 * drops the target, so a second unbind throws.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.R;

public class UpdateDialog_ViewBinding<T extends UpdateDialog> implements Unbinder {
    protected T target;

    @UiThread
    public UpdateDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Fails if the id is missing or the view has another type; the quoted field name is used
        // in the error message.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ShapeImageView.class);
        target.vipCurrent = Utils.findRequiredViewAsType(source, R.id.vip_current, "field 'vipCurrent'", TextView.class);
        target.vipNick = Utils.findRequiredViewAsType(source, R.id.vip_nick, "field 'vipNick'", TextView.class);
        target.checkDetail = Utils.findRequiredViewAsType(source, R.id.check_detail, "field 'checkDetail'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so repeated calls are rejected instead of
        // silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTv = null;
        target.headImage = null;
        target.vipCurrent = null;
        target.vipNick = null;
        target.checkDetail = null;

        // Dropping the target is what makes any later unbind call throw.
        this.target = null;
    }
}
