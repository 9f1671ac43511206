/*
 * Wires a GiftDialog's view fields to the views with matching ids in a given root view. Clicks on
 * the reward name, the recharge button and the reward button all go to the dialog's one
 * onClick(View), which can tell them apart by the view it receives. The constructor does every
 * lookup at once. unbind reverses this: it clears the dialog's fields and the three click
 * listeners, and it may be called only once.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class GiftDialog_ViewBinding<T extends GiftDialog>  implements Unbinder {
    /**
     * The bound dialog. unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    protected T target;

    /**
     * These are the three views that carry click listeners. They are kept here so unbind can
     * detach the listeners.
     */
    private View viewRewardName;
    private View viewRechargeBt;
    private View viewRewardBt;

    @UiThread
    public GiftDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        View view;
        // The required lookup fails with an error naming the field if the layout has no view with
        // this id. A missing id therefore shows up when the dialog binds, not on the first click.
        view = Utils.findRequiredView(source, R.id.reward_name, "field 'rewardName' and method 'onClick'");
        target.rewardName = Utils.castView(view, R.id.reward_name, "field 'rewardName'", TextView.class);
        viewRewardName = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.recharge_bt, "field 'rechargeBt' and method 'onClick'");
        target.rechargeBt = Utils.castView(view, R.id.recharge_bt, "field 'rechargeBt'", TextView.class);
        viewRechargeBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.reward_bt, "field 'rewardBt' and method 'onClick'");
        target.rewardBt = Utils.castView(view, R.id.reward_bt, "field 'rewardBt'", Button.class);
        viewRewardBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        // bgTran is bound as a plain View with no cast, so a view of any type with this id is
        // accepted.
        target.bgTran = Utils.findRequiredView(source, R.id.bg_tran, "field 'bgTran'");
        target.mTvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'mTvDiamond'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only the target reference records whether the bindings are still live, so a repeated
        // unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycler = null;
        target.rewardName = null;
        target.rechargeBt = null;
        target.rewardBt = null;
        target.contentView = null;
        target.listview = null;
        target.bgTran = null;
        target.mTvDiamond = null;

        // Removing the listeners means the views no longer reach the dialog through the anonymous
        // listener classes.
        viewRewardName.setOnClickListener(null);
        viewRewardName = null;
        viewRechargeBt.setOnClickListener(null);
        viewRechargeBt = null;
        viewRewardBt.setOnClickListener(null);
        viewRewardBt = null;

        this.target = null;
    }
}
