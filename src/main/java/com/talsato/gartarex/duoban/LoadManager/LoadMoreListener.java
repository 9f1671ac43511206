/*
 * Callbacks BaseLoadAdapter makes when its footer switches to loading: onLoadMore from loadMore,
 * onRetry from retryLoad.
 */
package com.talsato.gartarex.duoban.LoadManager;

public interface LoadMoreListener {
        /**
         * 正常的加载更多
         */
        void onLoadMore();

        /**
         * 点击重试
         */
        void onRetry();
    }
