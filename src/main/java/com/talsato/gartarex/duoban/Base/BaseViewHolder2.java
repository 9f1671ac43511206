/*
 * Base holder for the load-more footer row. LoadMoreAdapter detects the footer by this type and
 * calls one of the three show methods according to its load state.
 */
package com.talsato.gartarex.duoban.Base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    private View itemView;

    public abstract void showPullToLoad();
    public abstract void showLoading();
    public abstract void showLoadComplete();
}
