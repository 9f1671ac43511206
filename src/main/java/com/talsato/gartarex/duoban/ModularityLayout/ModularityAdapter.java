/*
 * Feeds a mixed list of ModularData items into a RecyclerView and lets a LayoutTypeRegistry choose
 * each row's layout. getItemViewType turns an item's class into its registration index.
 * onCreateViewHolder hands that index back to the registry to build the holder, and bindItem
 * passes the item to that holder's bind. Every item class must be registered before the list is
 * shown.
 */
package com.talsato.gartarex.duoban.ModularityLayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gartarex.ksbk.baseprojectlib.Base.BaseListAdapter;
import com.talsato.gartarex.duoban.ModularityLayout.base.ModularViewHolder;

import java.util.List;

public class ModularityAdapter extends BaseListAdapter<ModularData, ModularViewHolder> {
    LayoutTypeRegistry registry;

    public ModularityAdapter(Context context, LayoutTypeRegistry layoutTypeRegistry) {
        super(context);
        registry = layoutTypeRegistry;
    }

    /**
     * Every element must be a ModularData whose class is registered.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        // The cast is unchecked, so an element of the wrong type is only noticed later, when a
        // holder receives it in bind.
        setItems((List<ModularData>) data);
    }

    @Override
    protected void bindItem(ModularViewHolder viewHolder, final int position, ModularData data) {
        viewHolder.bind(data);
    }

    @Override
    public int getItemViewType(int position) {
        // The registry's indexOf compares classes exactly, so a subclass of a registered module is
        // not found and falls back to index 0.
        return registry.getTypeIndex(getItem(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return registry.createViewHolder(viewType, getContext(), viewGroup);
    }


}
