/*
 * Draws a centred row of circles sized from the display density, and measures its own width from
 * the dot count, so a wrap_content indicator widens as pages are added.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页码圆点: one dot per page, the current page's dot filled white and the others grey. The number of
 * dots grows to include the highest page passed to setCurrentPoint.
 */
public class PointIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at one dot and never shrinks; only setCurrentPoint changes it.
     */
    private int pointCount = 1;
    private int currentPoint = 0;
    private final float radius;
    private final float gap;

    public PointIndicator(Context context) {
        this(context, null);
    }

    public PointIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setCurrentPoint(int point) {
        if (point < 0) {
            return;
        }
        currentPoint = point;
        // Layout is requested only when the count grows, since only then does the measured width
        // change.
        if (point >= pointCount) {
            pointCount = point + 1;
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 (radius 6, gap 16): three dots need 3 * 12 + 2 * 16 = 68 px, plus
        // horizontal padding.
        int width = (int) (pointCount * radius * 2 + (pointCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = pointCount * radius * 2 + (pointCount - 1) * gap;
        // Centres the row on the full width: with width 100 and total 68, the centres fall at 22,
        // 50 and 78.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pointCount; i++) {
            paint.setColor(i == currentPoint ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
