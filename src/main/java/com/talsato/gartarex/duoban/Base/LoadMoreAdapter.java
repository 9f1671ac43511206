/*
 * Wraps a caller's list in a RecyclerView adapter that adds one footer row after the items and
 * pages through a three-value load state. Scrolling calls checkLoadMore when auto-load is on. Near
 * the end it sets the state to loading, repaints the footer and fires the CompletionListener. The
 * caller answers with addMoreData or addData, ends paging with setNoMoreData, or reverts with
 * showLoadFailed. The footer is a LoadMoreViewHolder under a reserved view type, and its hint
 * follows the state. The passed list is changed in place.
 */
package com.talsato.gartarex.duoban.Base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.UI.load.CompletionListener;
import com.synoza.pipi91.Utils.LogUtil;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
    /**
     * Rows from the end that trigger a preload. With 20 items (21 rows with the footer) and the
     * default 4, loading starts once the last visible position passes 17.
     */
    public int preloadThreshold = 4;
    private Context context;
    private List<T> items;


    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);


    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    private RecyclerView recyclerView;

    public T getItem(int position) {
        return items.get(position);
    }

    public void checkLoadMore() {
        if (loadState == 0) {
            RecyclerView recyclerView = this.recyclerView;
            // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are checked;
            // any other layout manager never auto-loads.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPos = llm.findLastVisibleItemPosition();
                // This count comes from the adapter, so it includes the footer row.
                int viewCount = llm.getItemCount();
                LogUtil.w(lastVisibleItemPos+"  "+viewCount);
                if (lastVisibleItemPos > viewCount - preloadThreshold

                ) {
                    if (loadMoreListener != null) {
                        // The state is set before the listener runs, so later scroll events do
                        // nothing until the state is reset.
                        loadState = 1;
                        // The footer is the last row; rebinding it switches its text to the
                        // loading hint.
                        notifyItemChanged(getItemCount() - 1);
                        loadMoreListener.onComplete();
                    }
                }
            }
        }
    }

    /**
     * Appends a page and returns the state to idle. After setNoMoreData the state stays final,
     * because resetLoadState leaves state 2 alone.
     */
    public void addMoreData(List<T> list) {
        addAllItems(list);
        resetLoadState();
    }

    public LoadMoreAdapter(Context context, List<T> items, RecyclerView recyclerView) {
        this(context, items, recyclerView, true);
    }

    public LoadMoreAdapter(Context context, List<T> items, RecyclerView recyclerView, boolean autoLoad) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        // With autoLoad off nothing calls checkLoadMore on scroll, so paging depends on callers
        // using checkLoadMore, loadMore or requestLoadMore.
        if (autoLoad)
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LoadMoreAdapter.this.checkLoadMore();
                }

            });
    }

    /**
     * Adds to the shared list and rebinds every row, the footer included.
     */
    public void addAllItems(List<T> an) {
        items.size();
        items.addAll(an);
        notifyDataSetChanged();
    }

    CompletionListener loadMoreListener;

    public void setLoadMoreListener(CompletionListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setCompletionListener(CompletionListener loadMoreListener) {
        setLoadMoreListener(loadMoreListener);
    }

    public void requestLoadMore() {
        loadMore();
    }

    public void clearData() {
        clearItems();
    }

    public void addData(List<T> list) {
        addMoreData(list);
    }

    public void showNoMoreData() {
        setNoMoreData();
    }

    /**
     * After a failed load the footer goes back to "上拉加载更多", so the next scroll retries.
     */
    public void showLoadFailed() {
        finishLoading();
    }

    /**
     * 0 idle, 1 loading, 2 no more data; onBindViewHolder maps each value to a footer hint, and
     * any other value leaves the text as it was.
     */
    int loadState = 0;

    /**
     * Unlike checkLoadMore, it ignores the scroll position and does not rebind the footer, so the
     * footer keeps its hint until something else rebinds it.
     */
    public void loadMore() {
        if (loadState == 0) {
            if (loadMoreListener != null) {
                loadState = 1;
                loadMoreListener.onComplete();
            }
        }
    }

    public void finishLoading() {
        resetLoadState();
    }

    /**
     * Does nothing once the state is 2; only clearItems leaves that state.
     */
    public void resetLoadState() {
        if (loadState != 2) {
            loadState = 0;
            notifyItemChanged(getItemCount() - 1);

        }
    }

    /**
     * Final state: checkLoadMore and loadMore stop calling the listener, and addMoreData cannot
     * leave it.
     */
    public void setNoMoreData() {
        loadState = 2;
        notifyItemChanged(getItemCount() - 1);
        notifyDataSetChanged();
    }

    protected int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last item belong to the footer. The reserved type sends creation to
        // LoadMoreViewHolder, so a subclass type equal to it would get a footer holder as well.
        if (position >= items.size()) {
            return 9981;
        }
        return getItemType(position);
    }

    /**
     * Also returns the state to idle, the one path out of the no-more-data state.
     */
    public void clearItems() {
        items.clear();
        loadState = 0;
        notifyDataSetChanged();
    }

    public Context getContext2() {
        return context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any BaseViewHolder2 counts as the footer and never reaches onBindItemViewHolder, so item
        // holders need another base class.
        if (holder instanceof BaseViewHolder2) {
            BaseViewHolder2 lvd = (BaseViewHolder2) holder;
            switch (loadState) {
                case 0:
                    lvd.showPullToLoad();
                    break;
                case 1:
                    lvd.showLoading();
                    break;
                case 2:
                    lvd.showLoadComplete();
                    break;
                default:
                    break;
            }
        } else
            onBindItemViewHolder(holder, position, getItem(position));

    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer. Otherwise one extra row follows the items: 10 items give
        // 11 rows, with the footer at position 10.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer holders are inflated with the context given to the constructor.
        if (viewType == 9981)
            return new LoadMoreViewHolder(context, parent);
        else
            return onCreateItemViewHolder(parent, viewType);
    }
}
