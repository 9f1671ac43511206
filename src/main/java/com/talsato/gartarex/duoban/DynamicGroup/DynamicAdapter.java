/*
 * Feeds a scroll-loading RecyclerView with Dynamic posts. The base adapter calls createItemHolder
 * and bindItemHolder for each row, and these hand off to a DynamicViewHolder that owns one
 * DynamicViewController per row. The reward and item-click listeners are kept on the adapter and
 * pushed into each row at bind time. So a listener set before or after rows exist applies to every
 * row bound afterwards.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talsato.gartarex.duoban.LoadManager.ScrollLoadAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.javaBean.Dynamic;

public class DynamicAdapter extends ScrollLoadAdapter {
    DynamicViewController.RewardListener rewardListener;
    ItemClickListener itemClickListener2;
    int screenWidth;

    public DynamicAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        setFirstPage(1);
        // Width of the default display in pixels, read once here. It is handed to every holder so
        // that each row's image gets a minimum height equal to the screen width.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    protected DynamicViewHolder createDynamicViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_item, parent, false);

        return new DynamicViewHolder(view, screenWidth);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createDynamicViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder viewHolder, int position, Object item) {
        bindItem((DynamicViewHolder) viewHolder, position, (Dynamic) item);
    }

    public void setRewardListener(DynamicViewController.RewardListener listener) {
        this.rewardListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener2 = listener;
    }

    /**
     * The click listener captures the position given at bind time, so a row keeps reporting that
     * index until it is bound again. A null item-click listener makes clicks do nothing.
     */
    protected void bindItem(DynamicViewHolder viewHolder, final int position, final Dynamic dynamic) {
        DynamicViewController controller = viewHolder.controller;
        controller.bindData(getContext(), dynamic);
        controller.setRewardListener(rewardListener);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener2 != null) {
                    itemClickListener2.onItemClick(position, dynamic);
                }
            }
        });
    }


    static class DynamicViewHolder extends RecyclerView.ViewHolder {
        DynamicViewController controller;

        public DynamicViewHolder(View itemView, int screenWidth) {
            super(itemView);

            controller = new DynamicViewController(itemView, screenWidth);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, Dynamic dynamic);
    }

}
