/*
 * Scroll listener that asks for the next page when a LinearLayoutManager list nears its end.
 */
package com.gartarex.ksbk.baseprojectlib.paging;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public int visibleThreshold = 4;

    public void checkLoadMore(RecyclerView view) {
        if (!canLoadMore() || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
        // With 20 items and the default threshold of 4, loading triggers once item 16 or later is
        // visible. It fires again on every scroll event while this holds and canLoadMore returns
        // true.
        if (lastVisible >= view.getLayoutManager().getItemCount() - visibleThreshold) {
            onLoadMore();
        }
    }

    public abstract boolean canLoadMore();

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        checkLoadMore(view);
    }
}
