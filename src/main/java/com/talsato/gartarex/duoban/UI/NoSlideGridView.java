package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The same grid as GridViewInScroll under the name its layouts use: it measures tall enough for
 * every row. It also draws thin lines between its cells unless setShowline(0) turns them off.
 */
public class NoSlideGridView extends GridViewInScroll {
    private final Paint linePaint = new Paint();
    private int showline = 1;

    public NoSlideGridView(Context context) {
        super(context);
        init();
    }

    public NoSlideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoSlideGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setColor(0xFFEEEEEE);
        linePaint.setStrokeWidth(1);
    }

    /**
     * 0 hides the lines between cells; any other value shows them.
     */
    public void setShowline(int showline) {
        this.showline = showline;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showline == 0) {
            return;
        }
        int columns = getNumColumns();
        if (columns <= 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if ((i + 1) % columns != 0) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
            }
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
        }
    }
}
