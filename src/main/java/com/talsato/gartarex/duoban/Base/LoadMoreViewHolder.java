/*
 * Footer row for LoadMoreAdapter. It inflates load_more_item, keeps its footHint text view, and
 * writes one fixed hint for each load state when the adapter binds it: ready to pull, loading, or
 * everything loaded.
 */
package com.talsato.gartarex.duoban.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;

public class LoadMoreViewHolder extends BaseViewHolder2 {

    TextView footHintView;

    public LoadMoreViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.load_more_item, parent, false));
        footHintView = (TextView) getItemView().findViewById(R.id.footHint);
    }

    @Override
    public void showPullToLoad() {
        footHintView.setText("上拉加载更多");
    }

    @Override
    public void showLoading() {
        footHintView.setText("正在加载中");
    }

    @Override
    public void showLoadComplete() {
        footHintView.setText("全部数据加载完毕");
    }
}
