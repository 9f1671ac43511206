/*
 * NestedScrollView that takes over vertical drags from its children once they pass the touch slop,
 * and calls a NeedMoreListener whenever the view is scrolled near the bottom of its content. Its
 * own scroll listener is installed on the superclass. The public setter only stores a second
 * listener that this one forwards to, so both run.
 */
package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class RecyclerScrollView extends NestedScrollView {
    private int lastTouchY;
    private int touchSlop = 0;

    public interface NeedMoreListener {
        void onNeedMore();
    }

    NestedScrollView.OnScrollChangeListener scrollListener;
    NeedMoreListener needMoreListener;

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initScrollListener();
    }

    private void initScrollListener() {
        super.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollListener != null) {
                    scrollListener.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
                }
                int scrollViewHeight = view.getChildAt(0).getHeight();
                // Fires when the viewport bottom is within 900 pixels of the child's bottom. With
                // a child 3000 high and a view 1000 high, scrollY 1200 gives 2200 > 2100 and
                // fires, while scrollY 1000 gives 2000 and does not. It fires on each scroll
                // change inside that zone, so the listener can be called many times.
                if (scrollY + view.getHeight() > scrollViewHeight - 900) {
                    if (needMoreListener != null) {
                        needMoreListener.onNeedMore();
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getRawY();
                // The distance is measured in raw screen coordinates from the press point, because
                // lastTouchY is set only on ACTION_DOWN.
                if (Math.abs((int) dy - lastTouchY) > touchSlop) {
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedMoreRequest(NeedMoreListener needMoreListener) {
        this.needMoreListener = needMoreListener;
    }

    @Override
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}
