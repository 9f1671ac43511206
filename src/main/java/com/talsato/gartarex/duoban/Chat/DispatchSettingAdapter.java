/*
 * Shows one row per Ability, with its title and an on/off switch. A toggle writes "1" or "0" into
 * that item's grab_switch and then calls the listener given to setListener, which the activity
 * uses to post the change to the server.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.Base.BaseListAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SwitchButton;
import com.talsato.gartarex.duoban.javaBean.Ability;

public class DispatchSettingAdapter extends BaseListAdapter<Ability, DispatchSettingAdapter.ViewHolder> {

    public DispatchSettingAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, Ability item) {
        holder.dispatchName.setText(item.getTitle());
        // The old listener is removed before setChecked, so a recycled holder's listener from an
        // earlier item does not fire while this item's stored state is applied.
        holder.dispatchSwitch.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
        // Only "0" or "1" sets the switch; another value leaves whatever state the recycled holder
        // last had.
        if (item.getGrab_switch().equals("0")) {
            holder.dispatchSwitch.setChecked(false);
        } else if (item.getGrab_switch().equals("1")) {
            holder.dispatchSwitch.setChecked(true);
        }
        holder.dispatchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Writes the new state into the stored item, so rebinding the row after
                    // scrolling shows what the user chose; position is the one captured at bind
                    // time.
                    getItems().get(position).setGrab_switch("1");
                } else {
                    getItems().get(position).setGrab_switch("0");
                }

                // switchListener has to be set through setListener before any toggle, since it is
                // called without a null check.
                switchListener.onSwitchChanged(item, isChecked);
            }
        });
    }

    /**
     * Single receiver of row toggles; setListener is its only writer.
     */
    OnSwitchListener switchListener;

    public void setListener(OnSwitchListener listener) {
        this.switchListener = listener;
    }

    public interface OnSwitchListener {
        void onSwitchChanged(Ability ability, boolean isChecked);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_grab_setting with the parent only for layout params, leaving attachment to
        // the RecyclerView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_grab_setting, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Its switch and label fields are filled by ButterKnife.bind in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dispatch_switch)
        SwitchButton dispatchSwitch;

        @BindView(R.id.dispatch_name)
        TextView dispatchName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
