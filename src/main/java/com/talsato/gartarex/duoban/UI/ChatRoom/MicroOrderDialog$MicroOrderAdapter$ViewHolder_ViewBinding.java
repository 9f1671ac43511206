/*
 * Fills the seven view fields of a queue row holder from the row's inflated view: avatar, name,
 * sex and age badge, number, reject action, take-seat action and category thumbnails. unbind nulls
 * all seven again. No click listeners are attached here; bindHolder in MicroOrderDialog sets them
 * each time a row is bound.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class MicroOrderDialog$MicroOrderAdapter$ViewHolder_ViewBinding<T extends MicroOrderDialog.MicroOrderAdapter.ViewHolder>  implements Unbinder {
    protected T target;

    @UiThread
    public MicroOrderDialog$MicroOrderAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the item layout lacks the id or the view has a
        // different type. A broken row layout therefore fails as soon as the holder is created.
        target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.sexAge = Utils.findRequiredViewAsType(source, R.id.sex_age, "field 'sexAge'", SexAgeView.class);
        target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
        target.reject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'reject'", TextView.class);
        target.upMicro = Utils.findRequiredViewAsType(source, R.id.up_micro, "field 'upMicro'", TextView.class);
        target.skillCateThumbs = Utils.findRequiredViewAsType(source, R.id.skill_cate_thumbs, "field 'skillCateThumbs'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared only at the end of unbind, so a repeated call reaches this check and
        // throws. It does not null the fields of a holder that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headIcon = null;
        target.userName = null;
        target.sexAge = null;
        target.numTv = null;
        target.reject = null;
        target.upMicro = null;
        target.skillCateThumbs = null;

        this.target = null;
    }
}
