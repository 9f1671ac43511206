/*
 * Generic RecyclerView adapter over a list of T. It counts and fetches items from that list and
 * attaches a click handler on each bind that reports the item's current position. View creation
 * and binding are left to subclasses, with binding done through bindItem.
 */
package com.gartarex.ksbk.baseprojectlib.Base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartarex.ksbk.baseprojectlib.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T,TH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    private Context context;
    private List<T> items;
    ItemClickListener<T> listener;

    public BaseListAdapter(Context context) {
        this(context,new ArrayList<T>());
    }

    public BaseListAdapter(Context context, List<T> items) {
        this.context=context;
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    protected abstract  void bindItem(TH holder,int position,T item);

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Only replaces the list reference; no change notification is sent from here.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, so an item moved since binding
                // reports where it is now. NO_POSITION, seen while an item is being removed, is
                // skipped.
                int adapterPosition = holder.getAdapterPosition();
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(BaseListAdapter.this, holder.itemView, adapterPosition, getItem(adapterPosition));
                }
            }
        });
        // The cast is unchecked, so subclasses must create holders of type TH.
        bindItem((TH)holder,position,getItem(position));
    }
}
