/*
 * A pull-to-refresh header for SwipeToLoadLayout whose spinner and prompt text follow the
 * library's trigger calls: onPrepare() shows the idle pull prompt with the spinner hidden,
 * onRelease() shows the release prompt, and onRefresh() starts the spinner.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;

/**
 * Pull-to-refresh header sharing FooterView's layout and view ids. Only the prompt texts differ,
 * plus onComplete(), which sets a completion message.
 */
public class HeaderView extends LinearLayout implements com.aspsine.swipetoloadlayout.SwipeRefreshTrigger, com.aspsine.swipetoloadlayout.SwipeTrigger {

    private TextView textView;
    private ProgressBar progressBar;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the inflated layout fills the header's
        // width at its own height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
        View view = View.inflate(getContext(), R.layout.header, null);
        addView(view, lp);
        textView = (TextView) view.findViewById(R.id.refreshText);
        progressBar = (ProgressBar) view.findViewById(R.id.refreshProgressBar);
    }

    @Override
    public void onRefresh() {
        // The spinner stays visible until onPrepare() runs. onRelease() and onComplete() change only the text.
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
    }

    /**
     * Drag progress is ignored; the text changes only on the discrete trigger calls.
     */
    @Override
    public void onMove(int i, boolean b, boolean b1) {

    }

    @Override
    public void onPrepare() {
        progressBar.setVisibility(GONE);
        textView.setText("下拉刷新");
    }

    @Override
    public void onRelease() {
        textView.setText("释放刷新");
    }

    @Override
    public void onComplete() {
        textView.setText("刷新成功");
    }

    /**
     * Nothing is restored here; the idle text and hidden spinner come back only through
     * onPrepare().
     */
    @Override
    public void onReset() {

    }

}
