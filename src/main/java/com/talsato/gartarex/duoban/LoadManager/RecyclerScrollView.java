/*
 * NestedScrollView that asks its OnNeedMoreListener for more content whenever a scroll leaves the
 * visible bottom within 900 px of the end of its child. It intercepts any vertical drag beyond the
 * touch slop, so it scrolls itself instead of passing the gesture to children. setupLinearLayout
 * prepares a RecyclerView to sit inside it with its own nested scrolling turned off.
 */
package com.talsato.gartarex.duoban.LoadManager;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;

public class RecyclerScrollView extends NestedScrollView {

    private int lastTouchY;
    /**
     * Filled from ViewConfiguration in both constructors before any touch can arrive.
     */
    private int touchSlop = 0;

    public RecyclerScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initScrollListener();
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initScrollListener();
    }

    private void initScrollListener() {
        setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Requires a child to be present. The child's full height is the scrollable
                // extent.
                int maxScrollY = v.getChildAt(0).getHeight();
                // With a 3000 px child and a 1000 px view, this fires once scrollY exceeds 1100,
                // and again on every later scroll change. The listener must tolerate repeated
                // calls.
                if (scrollY + v.getHeight() > maxScrollY - 900) {
                    if (scrollListener != null) {
                        scrollListener.onLoadMore();
                    }
                }
            }
        });
    }

    public static void setupLinearLayout(Context context, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling off lets drags over the RecyclerView scroll this view, with the list
        // measured at full height.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay valid while this view's content scrolls under the
                // finger.
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaY = (int) event.getRawY() - lastTouchY;
                // Either direction counts. Once the finger travels more than the slop from the
                // down point, this view takes the gesture from its children.
                if (Math.abs(deltaY) > touchSlop) {
                    // 在嵌套RecyclerView里边时让NestedScrollView拦截touch事件
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Null means the near-bottom check does nothing.
     */
    OnNeedMoreListener scrollListener;

    public void setNeedMoreRequest(OnNeedMoreListener listener) {
        this.scrollListener = listener;
    }

    public interface OnNeedMoreListener {
        void onLoadMore();
    }
}
