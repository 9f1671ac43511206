/*
 * Default footer row built entirely in code. The constructor creates a full-width, wrap-height
 * TextView with centred text and even padding, hands it to the ViewHolder as itemView, and keeps
 * it typed as hintView, so each of the four state methods only swaps in a fixed literal text.
 */
package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The default footer: one centred line of text for each load state.
 */
public class LoadFooterViewHolder extends LoadFooterHolder {

    private final TextView hintView;

    public LoadFooterViewHolder(Context context, ViewGroup parent) {
        // createHintView has to be static because it runs before super() returns. The parent
        // argument is not used, so the view is never attached to or measured against it.
        super(createHintView(context));
        hintView = (TextView) itemView;
    }

    private static TextView createHintView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // 12dp is converted to pixels with the display density, for example 24px at density 2.0,
        // and used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void showNormal() {
        hintView.setText("上拉加载更多");
    }

    @Override
    public void showLoading() {
        hintView.setText("正在加载中");
    }

    @Override
    public void showFinish() {
        hintView.setText("全部数据加载完毕");
    }

    @Override
    public void showFailure() {
        hintView.setText("加载失败");
    }
}
