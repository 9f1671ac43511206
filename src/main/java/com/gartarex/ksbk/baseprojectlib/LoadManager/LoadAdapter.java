/*
 * RecyclerView adapter for paged lists whose items live in a PageLoader, and its public load
 * methods forward to that loader. A footer row can follow the items and is drawn from the loader's
 * state. Item positions map straight to the loader's list, and positions at or past its end are
 * the footer. Subclasses create and bind item holders and may supply several item view types.
 */
package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gartarex.ksbk.baseprojectlib.callback.ItemClickListener;
import com.gartarex.ksbk.baseprojectlib.paging.PageListener;
import com.gartarex.ksbk.baseprojectlib.paging.PageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadAdapter<T, TH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    /**
     * View type reserved for the footer; values returned by getItemType must not equal it.
     */
    private static final int TypeFooter = 9981;

    protected PageLoader<T> dataManager;
    private Context context;
    ItemClickListener<T> itemClickListener;
    private boolean showFooter = false;

    public LoadAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public LoadAdapter(Context context, List<T> items) {
        this.context = context;
        dataManager = new PageLoader<>(items);
    }

    public Context getContext() {
        return context;
    }

    protected abstract TH createItemViewHolder(ViewGroup parent, int viewType);

    @NonNull
    protected LoadFooterHolder createFooterHolder(ViewGroup parent) {
        return new LoadFooterViewHolder(context, parent);
    }

    public T getItem(int position) {
        return dataManager.getItems().get(position);
    }

    public void insertItems(int insertPosition, List<T> items) {
        // Same call as appendItems, except that the last argument is false instead of true.
        dataManager.onDataLoaded(insertPosition, items, false);
    }

    protected abstract void bindItem(TH holder, int position, T item);

    public void setStatusListener(PageListener pageListener) {
        dataManager.setListener(pageListener);
    }

    protected int getItemType(int position) {
        return 0;
    }

    public void clearItems() {
        dataManager.requestRefresh();
    }

    public void appendItems(int offset, List<T> items) {
        dataManager.onDataLoaded(offset, items, true);
    }

    public void finishLoading() {
        dataManager.markFinished();
    }

    public void setPage(int pageCount) {
        dataManager.setPage(pageCount);
    }

    public void failLoading() {
        dataManager.loadMore();
    }

    public boolean hasMore() {
        // Returns dataManager.isLoading(), which RecyclerLoadAdapter uses to gate its
        // scroll-triggered loading.
        return dataManager.isLoading();
    }

    public int getPageSize() {
        return dataManager.getPage();
    }

    public int getTotalCount() {
        return dataManager.getLoadedPage();
    }

    @Override
    public int getItemCount() {
        // With the footer on, one extra row follows a non-empty list, so 10 items give 11 rows
        // with the footer at position 10. An empty list gives 0 rows, never a footer alone.
        if (showFooter) {
            if (dataManager.getItems().size() == 0) {
                return 0;
            } else {
                return dataManager.getItems().size() + 1;
            }
        } else {
            return dataManager.getItems().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the item count is the footer row, so getItemType only ever sees
        // item positions.
        if (position >= dataManager.getItems().size()) {
            return TypeFooter;
        } else {
            return getItemType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TypeFooter) {
            return createFooterHolder(parent);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoadFooterHolder) {
            LoadFooterHolder footer = (LoadFooterHolder) holder;
            // The footer is drawn from the loader's state at bind time, so a later state change
            // shows only after a rebind.
            switch (dataManager.getState()) {
                case Finish:
                    footer.showFinish();
                    break;
                case Loading:
                    footer.showLoading();
                    break;
                case Normal:
                    footer.showNormal();
                    break;
                case Failure:
                    footer.showFailure();
                    break;
            }
        } else {
            ((TH) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // position is the one captured at bind time, not read when the click
                        // happens.
                        itemClickListener.onItemClick(LoadAdapter.this, holder.itemView, position, getItem(position));
                    }
                }
            });
            bindItem((TH) holder, position, getItem(position));
        }
    }
}
