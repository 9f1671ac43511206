/*
 * Load adapter that wires itself to a RecyclerView given at construction, starts with an empty
 * list and asks for more through an EndlessScrollListener.
 */
package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.gartarex.ksbk.baseprojectlib.paging.EndlessScrollListener;

public abstract class RecyclerLoadAdapter<T, TH extends RecyclerView.ViewHolder> extends LoadAdapter<T, TH> {
    public RecyclerLoadAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean canLoadMore() {
                // Loading is allowed while hasMore(), which reports dataManager.isLoading(), is
                // false.
                return !hasMore();
            }

            @Override
            public void onLoadMore() {
                clearItems();
            }
        });
    }
}
