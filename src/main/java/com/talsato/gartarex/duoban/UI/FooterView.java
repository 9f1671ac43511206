/*
 * A load-more footer for SwipeToLoadLayout that inflates the shared header layout and switches its
 * spinner and prompt text as the library calls its trigger methods. onPrepare() resets to the idle
 * prompt with the spinner hidden, onRelease() changes only the text, and onLoadMore() shows the
 * spinner; onMove(), onComplete() and onReset() leave the view unchanged.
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

public class FooterView extends LinearLayout implements com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger,
        com.aspsine.swipetoloadlayout.SwipeTrigger {

    private TextView textView;
    private ProgressBar progressBar;

    public FooterView(Context context) {
        this(context,null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the inflated row spans the footer's
        // width and keeps its own height.
        ViewGroup.LayoutParams lp_match = new ViewGroup.LayoutParams(-1,-2);
        View view = View.inflate(getContext(), R.layout.header,null);
        textView = view.findViewById(R.id.refreshText);

        //add the inflate of header to this
        addView(view, lp_match);
        textView = (TextView) view.findViewById(R.id.refreshText);
        progressBar = (ProgressBar) view.findViewById(R.id.refreshProgressBar);
    }

    @Override
    public void onLoadMore() {
        // The spinner is shown only here and hidden again in onPrepare().
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
    }

    @Override
    public void onMove(int i, boolean b, boolean b1) {

    }

    @Override
    public void onPrepare() {
        progressBar.setVisibility(GONE);
        textView.setText("上拉加载");
    }

    @Override
    public void onRelease() {
        // Leaves the spinner as it is, so its visibility still follows the last onPrepare() or
        // onLoadMore().
        textView.setText("释放加载");
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }
}
