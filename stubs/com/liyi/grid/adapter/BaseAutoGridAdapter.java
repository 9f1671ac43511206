// Stand-in for AutoGridView (com.liyi.grid.adapter.BaseAutoGridAdapter), which the registry does not
// serve: makes and fills the cells of an AutoGridView, and tells it when its data changed.
package com.liyi.grid.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class BaseAutoGridAdapter<VH extends BaseAutoGridHolder> {

    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
