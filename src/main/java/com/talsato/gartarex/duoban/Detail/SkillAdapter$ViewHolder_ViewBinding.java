/*
 * Finds the seven views of a skill list row by id and casts each into the matching field of the
 * SkillAdapter holder, so getView can fill them without repeating lookups. unbind nulls every
 * field and then the target reference, after which a second call throws.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

public class SkillAdapter$ViewHolder_ViewBinding<T extends SkillAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SkillAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted field name is put
        // into the exception message when the view is missing or has a different class.
        target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
        target.skillName = Utils.findRequiredViewAsType(source, R.id.skill_name, "field 'skillName'", TextView.class);
        target.skillIntroduct = Utils.findRequiredViewAsType(source, R.id.skill_introduct, "field 'skillIntroduct'", TextView.class);
        target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", AppCompatTextView.class);
        target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.headIcon = null;
        target.skillName = null;
        target.skillIntroduct = null;
        target.orderNum = null;
        target.price = null;
        target.score = null;
        target.userInfo = null;

        // Clearing target last marks this binding as spent, which is what the null check at the
        // top of unbind tests.
        this.target = null;
    }
}
