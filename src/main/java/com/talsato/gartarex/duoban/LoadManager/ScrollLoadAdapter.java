/*
 * Adds scroll-driven paging to BaseLoadAdapter. The constructor attaches a scroll listener to the
 * given RecyclerView, and each scroll calls checkLoadMore. That method asks for the next page when
 * the last visible row comes within preloadCount rows of the end. loadMore then ignores the
 * request unless the state is Normal.
 */
package com.talsato.gartarex.duoban.LoadManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public abstract class ScrollLoadAdapter<T, TH extends RecyclerView.ViewHolder> extends BaseLoadAdapter<T, TH> {
    private RecyclerView recyclerView;

    /**
     * With 20 rows and the default of 4, loading starts once the last visible position reaches 16.
     */
    public int preloadCount = 4;

    public ScrollLoadAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void checkLoadMore() {
        // GridLayoutManager extends LinearLayoutManager and passes this check. Other layout
        // managers never trigger loading.
        if (!isLoading() && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastChildVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // This count includes the footer row when it is shown.
            int totalItemCount = layoutManager.getItemCount();
            if (lastChildVisiblePosition >= totalItemCount - preloadCount) {
                if (loadListener != null) {
                    Log.d("loadmore", lastChildVisiblePosition + "  " + totalItemCount);
                    loadMore();
                }
            }
        }
    }
}
