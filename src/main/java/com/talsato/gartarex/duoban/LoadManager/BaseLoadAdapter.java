/*
 * RecyclerView adapter that shows a list of items plus a trailing footer row reflecting the paging
 * state. loadMore and retryLoad move loadState to Loading and call the LoadMoreListener. The
 * caller then reports back with appendItems, setItems, setLoadFailed or setLoadFinished, each of
 * which redraws the footer. Subclasses build and bind ordinary rows through createItemHolder and
 * bindItemHolder. Row clicks go to an optional OnItemClickListener.
 */
package com.talsato.gartarex.duoban.LoadManager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.gartarex.ksbk.baseprojectlib.LoadManager.LoadFooterHolder;
import com.gartarex.ksbk.baseprojectlib.LoadManager.LoadFooterViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了加载更多的BaseAdapter
 */
public abstract class BaseLoadAdapter<T, TH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    private Context context;
    private List<T> items;
    /**
     * Decides whether getItemCount adds the footer row.
     */
    private boolean hasMore = true;
    LoadState loadState = LoadState.Normal;
    private int firstPage = 0;
    /**
     * Set only from values passed to appendItems or setItems. setFirstPage does not change it.
     */
    private int currentPage = firstPage;

    public BaseLoadAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseLoadAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        if (hasMore) {
            // 10 items give 11 rows, with the footer at position 10. An empty list gives 0 rows,
            // so no footer appears until data arrives.
            return items.size() == 0 ? 0 : items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position items.size() can reach this branch, and only while the footer row is
        // counted.
        if (position >= items.size()) {
            return ITEM_FOOTER;
        } else {
            return getItemType(position);
        }
    }

    public int getFirstPage() {
        return firstPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<T> getItems() {
        return items;
    }

    protected int getItemType(int position) {
        return 0;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * getItemType overrides must not return this value, or onCreateViewHolder would build a footer
     * holder for that row.
     */
    private static final int ITEM_FOOTER = 9981;

    public void appendItems(int currentPage, List<T> data) {
        // Data is accepted only while Loading or Failure. Results that arrive after
        // setLoadFinished, or when no load was started, are dropped.
        if (loadState == LoadState.Finish || loadState == LoadState.Normal) {
            return;
        }
        // Back to Normal so the next loadMore can fire.
        loadState = LoadState.Normal;
        this.currentPage = currentPage;
        int positionStart = items.size();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public void setItems(int currentPage, List<T> data) {
        this.currentPage = currentPage;
        // Keeps the caller's list itself, so later appendItems calls add to that same list. The
        // state is reset to Normal even after Finish.
        this.items = data;
        this.loadState = LoadState.Normal;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    enum LoadState {
        Normal(0),
        Loading(1),
        Finish(2),
        Failure(3);

        int value;

        LoadState(int value) {
            this.value = value;
        }
    }

    protected abstract TH createItemHolder(ViewGroup parent, int viewType);

    @NonNull
    protected LoadFooterHolder createFooterHolder(ViewGroup parent) {
        return new LoadFooterViewHolder(context, parent);
    }

    protected abstract void bindItemHolder(TH holder, int position, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_FOOTER) {
            return createFooterHolder(parent);
        }
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer is recognised by holder type, so createItemHolder must not return a
        // LoadFooterHolder.
        if (holder instanceof LoadFooterHolder) {
            LoadFooterHolder footerHolder = (LoadFooterHolder) holder;
            switch (loadState) {
                case Normal:
                    footerHolder.showNormal();
                    break;
                case Loading:
                    footerHolder.showLoading();
                    break;
                case Finish:
                    footerHolder.showFinish();
                    break;
                case Failure:
                    footerHolder.showFailure();
                    break;
            }
            return;
        }
        // itemClickListener is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(BaseLoadAdapter.this, holder.itemView, position, getItem(position));
                }
            }
        });
        // Unchecked cast: createItemHolder must return TH for every non-footer view type.
        bindItemHolder((TH) holder, position, getItem(position));
    }

    public void loadMore() {
        // Only fires from Normal, so repeated scroll triggers while Loading, Failure or Finish do
        // nothing. After a failure, only retryLoad restarts loading.
        if (loadState == LoadState.Normal && loadListener != null) {
            loadState = LoadState.Loading;
            loadListener.onLoadMore();
            // The last row is the footer whenever hasMore holds and items exist. It is redrawn
            // here to show loading.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public void setLoadFailed() {
        // Finish wins over a late failure report.
        if (loadState != LoadState.Finish) {
            loadState = LoadState.Failure;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setLoadFinished() {
        loadState = LoadState.Finish;
        notifyItemChanged(getItemCount() - 1);
    }

    public void retryLoad() {
        if (loadListener != null) {
            // Unlike loadMore, this ignores the current state and also restarts after Finish.
            loadState = LoadState.Loading;
            loadListener.onRetry();
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Reloads from the first page; the same as retryLoad, which other screens call for this.
     */
    public void refresh() {
        retryLoad();
    }

    public boolean isLoading() {
        return loadState == LoadState.Loading;
    }

    /**
     * Package-private so ScrollLoadAdapter can check for a listener before calling loadMore.
     */
    LoadMoreListener loadListener;

    public void setLoadListener(LoadMoreListener listener) {
        this.loadListener = listener;
    }

    OnItemClickListener<T> itemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseLoadAdapter adapter, View itemView, int position, T item);
    }

}
