/*
 * Builds one TextView row per item inside a vertical LinearLayout, and fixes the scroll view's
 * height to three rows once the first row's height is known. Scrolling recolours the row nearest
 * the middle. After a touch ends, the snap runnable waits for the scroll to settle, rounds to the
 * nearest row, scrolls there and reports the padded index and its text. itemHeight, the padded
 * items list and the scroll position together decide which row counts as the middle.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: a vertical wheel that shows three rows and snaps the middle one as the selection. One
 * blank row pads each end, so the listener's selectedIndex counts that top blank row (item i is
 * reported as i + 1). setSeletion takes the plain item index.
 */
public class WheelView extends ScrollView {
    private static final int OFFSET = 1;
    private static final int DISPLAY_COUNT = OFFSET * 2 + 1;

    public static class WheelViewListener {
        public void onItemSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Measured once from the first row built, which is the blank padding row, and used for all row
     * arithmetic; 0 means no rows have been built yet.
     */
    private int itemHeight = 0;
    private int selectedIndex = OFFSET;
    private WheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        refreshItemView();
    }

    public void setOnWheelViewListener(WheelViewListener listener) {
        this.listener = listener;
    }

    public void setSeletion(final int position) {
        selectedIndex = position + OFFSET;
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout; scrolling to position * itemHeight puts padded
                // row position + OFFSET in the middle. No listener call is made here.
                scrollTo(0, position * itemHeight);
                refreshItemView();
            }
        });
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured, with unspecified specs, so the 15 dp padding and one
        // line of text set its height.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            // Resizes through the layout params when they exist; onMeasure enforces the same
            // three-row height either way.
            fitHeight();
        }
        return tv;
    }

    private void fitHeight() {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = itemHeight * DISPLAY_COUNT;
            setLayoutParams(lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // Replaces whatever height the parent allows with exactly three rows once itemHeight
            // is known.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * DISPLAY_COUNT, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView();
    }

    private void refreshItemView() {
        if (itemHeight == 0) {
            return;
        }
        // Rounds to the nearest row: with itemHeight 100 and scrollY 260, 260 / 100 = 2 plus
        // OFFSET gives 3, and the remainder 60 exceeds 50, so row 4 is highlighted.
        int middle = getScrollY() / itemHeight + OFFSET;
        if (getScrollY() % itemHeight > itemHeight / 2) {
            middle++;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == middle ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Removed first so that repeated lifts leave only one pending snap.
            removeCallbacks(snap);
            postDelayed(snap, 200);
        }
        return handled;
    }

    private final Runnable snap = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            if (itemHeight == 0) {
                return;
            }
            int y = getScrollY();
            // A fling keeps scrolling after the finger lifts, so the runnable polls every 50 ms
            // until two reads agree.
            if (y != lastY) {
                // still flinging
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            // Reset so the next snap polls at least once before settling.
            lastY = -1;
            int remainder = y % itemHeight;
            int divided = y / itemHeight;
            // Example: itemHeight 100 and y 149 give divided 1 (49 is not past 50), a scroll to
            // 100 and selectedIndex 2, which is the second real item.
            if (remainder > itemHeight / 2) {
                divided++;
            }
            smoothScrollTo(0, divided * itemHeight);
            selectedIndex = divided + OFFSET;
            if (listener != null && selectedIndex < items.size()) {
                listener.onItemSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };
}
