// Stand-in for BubbleView (com.cpiz.android.bubbleview.BubbleLinearLayout), which the registry does
// not serve. A LinearLayout drawn as a rounded bubble (fill and border colour) with a triangular
// arrow on one side; its padding leaves room for the arrow.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Draws the layout's background as one path, filled and then stroked before the children: a
 * rounded rectangle inset by the arrow height on the arrow's side, plus a triangle reaching the
 * edge. The padding is the construction-time padding plus the arrow height on that side. The tip
 * sits at arrowTo, or the centre, plus the delta, clamped to keep the triangle on its side.
 */
public class BubbleLinearLayout extends LinearLayout implements BubbleStyle {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mCornerRadius;
    private float mArrowHeight;
    private float mArrowWidth;
    private float mArrowPosDelta;
    /** Where the arrow's tip points along its side, in px from the view's left or top; -1 = centre. */
    private float mArrowTo = -1;
    private ArrowDirection mArrowDirection = ArrowDirection.None;
    private final int mBasePaddingLeft;
    private final int mBasePaddingTop;
    private final int mBasePaddingRight;
    private final int mBasePaddingBottom;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        // attrs reach only LinearLayout, so no bubble settings come from XML here, unlike
        // BubbleView, which reads them from its own attributes.
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mCornerRadius = 4 * density;
        mArrowHeight = 6 * density;
        mArrowWidth = 10 * density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xCC000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Math.max(1f, density));
        mBorderPaint.setColor(0xCC000000);
        mBasePaddingLeft = getPaddingLeft();
        mBasePaddingTop = getPaddingTop();
        mBasePaddingRight = getPaddingRight();
        mBasePaddingBottom = getPaddingBottom();
    }

    public void setFillColor(int fillColor) {
        mFillPaint.setColor(fillColor);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setArrowHeight(float arrowHeight) {
        mArrowHeight = arrowHeight;
        updatePadding();
    }

    public void setArrowWidth(float arrowWidth) {
        mArrowWidth = arrowWidth;
        invalidate();
    }

    /** Moves the arrow along its side by this many px. */
    public void setArrowPosDelta(float delta) {
        mArrowPosDelta = delta;
        invalidate();
    }

    void setArrowDirection(ArrowDirection direction) {
        mArrowDirection = direction == null ? ArrowDirection.None : direction;
        updatePadding();
    }

    void setArrowTo(float arrowTo) {
        mArrowTo = arrowTo;
        invalidate();
    }

    private void updatePadding() {
        int h = (int) Math.ceil(mArrowHeight);
        setPadding(mBasePaddingLeft + (mArrowDirection == ArrowDirection.Left ? h : 0),
                mBasePaddingTop + (mArrowDirection == ArrowDirection.Up ? h : 0),
                mBasePaddingRight + (mArrowDirection == ArrowDirection.Right ? h : 0),
                mBasePaddingBottom + (mArrowDirection == ArrowDirection.Down ? h : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float a = mArrowHeight;
        mRect.set(mArrowDirection == ArrowDirection.Left ? a : 0,
                mArrowDirection == ArrowDirection.Up ? a : 0,
                w - (mArrowDirection == ArrowDirection.Right ? a : 0),
                h - (mArrowDirection == ArrowDirection.Down ? a : 0));
        mPath.reset();
        mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        float half = mArrowWidth / 2;
        switch (mArrowDirection) {
            case Down: {
                float x = clamp((mArrowTo < 0 ? w / 2 : mArrowTo) + mArrowPosDelta, half, w - half);
                mPath.moveTo(x - half, mRect.bottom);
                mPath.lineTo(x, h);
                mPath.lineTo(x + half, mRect.bottom);
                mPath.close();
                break;
            }
            case Up: {
                float x = clamp((mArrowTo < 0 ? w / 2 : mArrowTo) + mArrowPosDelta, half, w - half);
                mPath.moveTo(x - half, mRect.top);
                mPath.lineTo(x, 0);
                mPath.lineTo(x + half, mRect.top);
                mPath.close();
                break;
            }
            case Left: {
                float y = clamp((mArrowTo < 0 ? h / 2 : mArrowTo) + mArrowPosDelta, half, h - half);
                mPath.moveTo(mRect.left, y - half);
                mPath.lineTo(0, y);
                mPath.lineTo(mRect.left, y + half);
                mPath.close();
                break;
            }
            case Right: {
                float y = clamp((mArrowTo < 0 ? h / 2 : mArrowTo) + mArrowPosDelta, half, h - half);
                mPath.moveTo(mRect.right, y - half);
                mPath.lineTo(w, y);
                mPath.lineTo(mRect.right, y + half);
                mPath.close();
                break;
            }
            default:
                break;
        }
        canvas.drawPath(mPath, mFillPaint);
        canvas.drawPath(mPath, mBorderPaint);
        super.onDraw(canvas);
    }

    private static float clamp(float v, float min, float max) {
        return max < min ? (min + max) / 2 : Math.max(min, Math.min(max, v));
    }
}
