/*
 * Connects SeatView's annotated view fields to the children of an inflated layout and later
 * releases them, following ButterKnife's Unbinder contract. The constructor looks up each id in
 * source and casts it to the field's type; unbind sets the same fields back to null and drops the
 * target, so each binding can be cleared just once.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets this binding serve SeatView or a subclass, and target is held until
 * unbind.
 */
public class SeatView_ViewBinding<T extends SeatView> implements Unbinder {
    protected T target;

    @UiThread
    public SeatView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails at once with an
        // exception naming the field, so the layout SeatView inflates must contain all fifteen
        // ids.
        target.seatImage = Utils.findRequiredViewAsType(source, R.id.seat_image, "field 'seatImage'", CircleImageView.class);
        target.rlyt_header_layout = Utils.findRequiredViewAsType(source, R.id.rlyt_header_layout, "field 'rlyt_header_layout'", RelativeLayout.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.banIamge = Utils.findRequiredViewAsType(source, R.id.ban_iamge, "field 'banIamge'", ImageView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        target.foreground = Utils.findRequiredViewAsType(source, R.id.foreground, "field 'foreground'", ImageView.class);
        target.seatNum = Utils.findRequiredViewAsType(source, R.id.seatNum, "field 'seatNum'", TextView.class);
        target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_userInfo, "field 'rlUserInfo'", RelativeLayout.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.selectState = Utils.findRequiredViewAsType(source, R.id.select_state, "field 'selectState'", ImageView.class);
        target.numberOne = Utils.findRequiredViewAsType(source, R.id.numberOne, "field 'numberOne'", ImageView.class);
        target.isSelect = Utils.findRequiredViewAsType(source, R.id.is_select, "field 'isSelect'", TextView.class);
        target.mySelect = Utils.findRequiredViewAsType(source, R.id.my_select, "field 'mySelect'", ImageView.class);
        target.pendant = Utils.findRequiredViewAsType(source, R.id.pendant, "field 'pendant'", ImageView.class);
        target.flPendent = Utils.findRequiredViewAsType(source, R.id.fl_pendent, "field 'flPendent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws, because the first call clears it
        // at the end.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the view references, so SeatView code that runs after unbind
        // meets null fields.
        target.seatImage = null;
        target.rlyt_header_layout = null;
        target.userName = null;
        target.banIamge = null;
        target.background = null;
        target.foreground = null;
        target.seatNum = null;
        target.rlUserInfo = null;
        target.score = null;
        target.selectState = null;
        target.numberOne = null;
        target.isSelect = null;
        target.mySelect = null;
        target.pendant = null;
        target.flPendent = null;

        this.target = null;
    }
}
