/*
 * Callback for a click on a RecyclerView item, passing adapter, view, position and item.
 */
package com.gartarex.ksbk.baseprojectlib.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;


public interface ItemClickListener<T> {
    void onItemClick(RecyclerView.Adapter adapter, View v, int pos, T item);
}
