/*
 * Tracks paged list loading. requestRefresh or loadMore sets the Loading state and asks the
 * listener to fetch. The listener reports back through onDataLoaded, which appends or replaces
 * items and returns the state to Normal. Callers keep the page number themselves through setPage
 * and getPage.
 */
package com.gartarex.ksbk.baseprojectlib.paging;

import java.util.ArrayList;
import java.util.List;

public class PageLoader<T> {
    public enum LoadState {
        Normal(0),
        Loading(1),
        Finish(2),
        Failure(3);

        int code;

        LoadState(int code) {
            this.code = code;
        }
    }

    LoadState state = LoadState.Normal;

    PageListener<T> listener;

    private List<T> items;

    private int page = 0;

    private int loadedPage;

    public PageLoader(List<T> items) {
        this.items = items;
    }

    public PageLoader() {
        this.items = new ArrayList<T>();
    }

    public void requestRefresh() {
        if (listener != null) {
            state = LoadState.Loading;
            listener.onRefresh();
        }
    }

    public void setPage(int page) {
        this.page = page;
    }


    /**
     * Ignored unless the state is Loading, so late or duplicate results are dropped. Stores
     * resultCount as loadedPage, snapshots the list before changing it, and notifies with that
     * snapshot and only newItems, not the full list.
     */
    public void onDataLoaded(int resultCount, List<T> newItems, boolean isRefresh) {
        if (state == LoadState.Loading) {
            loadedPage = resultCount;

            List<T> oldItems = new ArrayList<T>(items);

            if(isRefresh){
                items.clear();
            }
            items.addAll(newItems);

            notifyDataChanged(oldItems, newItems);
            state = LoadState.Normal;
        }
    }

    public void setListener(PageListener<T> listener) {
        this.listener = listener;
    }

    public void notifyDataChanged(List<T> original, List<T> added) {
        if (listener != null) {
            listener.onDataChanged(original, added);
        }
    }

    public void markFinished() {
        state = LoadState.Finish;
    }

    /**
     * Only the Loading state blocks this call, so it still runs after markFinished or in Failure.
     * requestRefresh does not check the state at all.
     */
    public void loadMore() {
        if (state != LoadState.Loading && listener != null) {
            state = LoadState.Loading;
            listener.onLoadMore();
        }
    }

    public boolean isLoading() {
        return state == LoadState.Loading;
    }

    public int getPage() {
        return page;
    }

    public int getLoadedPage() {
        return loadedPage;
    }

    public List<T> getItems() {
        return items;
    }

    public LoadState getState() {
        return state;
    }
}
