/*
 * Vertical index strip of "#" and A to Z. It maps the touch position to a letter, reports each
 * newly touched letter to an OnLetterChangedListener, highlights it, and mirrors it in an optional
 * overlay TextView while the finger is down. dispatchTouchEvent holds all the touch logic, and
 * onDraw splits the height into equal cells and paints each letter in its cell, colouring the one
 * at selectedIndex. Lifting or cancelling clears the selection and hides the overlay.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;

/**
 * 侧边字母栏
 *
 */
public class SideLetterBar extends View {
    private OnLetterChangedListener listener;

    /**
     * Index into letters of the highlighted entry, or -1 when nothing is touched.
     */
    private int selectedIndex = -1;

    private Paint paint = new Paint();
    private TextView overlay;

    private boolean touching = false;

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context) {
        super(context);
    }

    /**
     * Holds 27 entries; both the touch mapping and the cell height divide by this length.
     */
    private static final String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M","N", "O", "P", "Q", "R", "S", "T", "U","V", "W", "X", "Y", "Z"};

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // Each row covers an equal share of the height: in a 540px bar, y=100 gives
        // (int)(100/540*27)=5, which is "E". An index outside 0..26, such as one from a finger
        // dragged below the bar, is ignored.
        final int c = (int)(y/getHeight()*letters.length);

        switch (action) {
            // Without a listener nothing is selected, redrawn or shown, since every selection step
            // sits inside the listener check.
            case MotionEvent.ACTION_DOWN:
                // 设置touching为true, 在touching为true的情况下可以绘制背景
                touching = true;
                // 判断触摸的是否同一个字母
                if (oldSelected != c && listener != null) {
                    // 判断c是否超过索引
                    if (c >= 0 && c < letters.length) {
                        // 调用监听器的onLetterChanged方法并将当前的字母作为参数传递过去
                        listener.onLetterChanged(letters[c]);
                        selectedIndex = c;
                        // 如果索引发生变化，需要呼叫invalidate()将view重绘
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(View.VISIBLE);
                            overlay.setText(letters[c]);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Same rules as on down: moving within one cell keeps the index unchanged and does
                // nothing. Without an overlay, it returns right after redrawing.
                if (oldSelected != c && listener != null) {
                    if (c >= 0 && c < letters.length) {
                        listener.onLetterChanged(letters[c]);
                        selectedIndex = c;
                        invalidate();
                        if (overlay == null) {
                            return true;
                        }
                        overlay.setVisibility(View.VISIBLE);
                        overlay.setText(letters[c]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // 当手指离开时，selectedIndex设置为-1, 所以不会有选中字母背景显示
                selectedIndex = -1;
                // 触摸完成后，背景变为透明则需要用invalidate重绘制
                invalidate();
                if (overlay != null) {
                    // 将overlay隐藏掉
                    overlay.setVisibility(View.GONE);
                }
                break;
        }
        // Returning true without calling super.dispatchTouchEvent keeps the whole gesture for this
        // view and bypasses onTouchEvent and any attached touch listener.
        return true;
    }

    /**
     * 当view需要被绘制时调用，canvas表示如何去绘制这个view
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 如果touching为true的情况下,需要绘制一个背景，背景颜色为透明
        if (touching) {
            canvas.drawColor(Color.TRANSPARENT);
        }

        // 计算每一格的高
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // Integer division: a 540px view gives 20px cells, and any leftover pixels from an uneven
        // height collect at the bottom.
        int cellHeight = viewHeight / letters.length;

        // 依次绘制每个字母
        for (int i = 0; i < letters.length; i ++) {
            // 设置文本颜色
            paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
            paint.setColor(getResources().getColor(R.color.colorPrimary));
            // 设置抗锯齿
            paint.setAntiAlias(true);
            // 设置选中的字母颜色
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.gray));
            }
            // x坐标
            float width = paint.measureText(letters[i]);
            // Centres each letter horizontally by its own measured width.
            float xPos = viewWidth / 2 - width / 2;
            // y坐标
            float yPos = cellHeight * i + cellHeight;
            // 绘制文本
            canvas.drawText(letters[i], xPos, yPos, paint);

            // reset clears the colour, size and antialiasing, which is why they are set again for
            // every letter.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(
            OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 定义接口，只有一个方法onLetterChanged
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }
}
