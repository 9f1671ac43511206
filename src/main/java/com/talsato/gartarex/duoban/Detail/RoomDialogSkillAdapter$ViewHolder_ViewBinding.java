/*
 * Finds the three views of a skill row in the room dialog list and stores them in the holder's
 * fields, then clears those fields on unbind so the holder stops referencing the views. Binding
 * happens once, in the constructor, and unbind may run only once.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class RoomDialogSkillAdapter$ViewHolder_ViewBinding<T extends RoomDialogSkillAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RoomDialogSkillAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.skillAvatar = Utils.findRequiredViewAsType(source, R.id.skill_avatar, "field 'skillAvatar'", ShapeImageView.class);
        target.skillName = Utils.findRequiredViewAsType(source, R.id.skill_name, "field 'skillName'", TextView.class);
        target.skillPrice = Utils.findRequiredViewAsType(source, R.id.skill_price, "field 'skillPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.skillAvatar = null;
        target.skillName = null;
        target.skillPrice = null;

        this.target = null;
    }
}
