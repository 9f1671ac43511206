/*
 * Receives refresh and load-more requests from PageLoader and the resulting data changes.
 */
package com.gartarex.ksbk.baseprojectlib.paging;

import java.util.List;

public interface PageListener<T> {
    void onRefresh();

    void onLoadMore();

    void onDataChanged(List<T> oldData, List<T> newData);
}
