/*
 * Draws the view's text as a single line, filled with a vertical two-colour gradient that runs
 * from the top to the bottom of the view and is centred by its measured text bounds.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 带阴影渐变色的textview
 */

public class ShadowTextView extends android.support.v7.widget.AppCompatTextView {
    private int viewHeight = 0;
    private Paint paint;
    private LinearGradient gradient;
    private Rect mTextBound = new Rect();

    public ShadowTextView(Context context) {
        super(context);
    }

    public ShadowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.onDraw is not called, so the normal text layout is skipped and only this drawText
     * output appears. The shader stays set on the view's own paint. Centring uses integer halves:
     * in a 200x60 view with 80x20 text bounds, the text starts at x 60 with its baseline at y 40.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        viewHeight = getMeasuredHeight();
        paint = getPaint();
        String mTipText = getText().toString();
        paint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
        gradient = new LinearGradient(0, 0, 0, viewHeight, new int[]{0xffffe000, 0xffffb600}, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        canvas.drawText(mTipText, getMeasuredWidth() /2 - mTextBound.width() /2, getMeasuredHeight() / 2 + mTextBound.height() /2, paint);

    }
}
