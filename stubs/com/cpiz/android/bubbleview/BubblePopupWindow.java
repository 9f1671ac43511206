// Stand-in for BubbleView (com.cpiz.android.bubbleview.BubblePopupWindow), which the registry does
// not serve. A popup holding a bubble layout, placed beside an anchor view with the bubble's arrow
// pointing at the anchor's centre; a tap outside or back closes it.
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {

    private final BubbleLinearLayout mBubbleView;

    public BubblePopupWindow(View contentView, BubbleLinearLayout bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBubbleView = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Shows the bubble so that its arrow, on the side named by direction, points at the anchor,
     * margin px away from it. Down puts the bubble above the anchor, Up below, Right to its left,
     * Left to its right.
     */
    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction, int margin) {
        mBubbleView.setArrowDirection(direction);
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int screenW = anchor.getResources().getDisplayMetrics().widthPixels;
        int screenH = anchor.getResources().getDisplayMetrics().heightPixels;
        int centerX = loc[0] + anchor.getWidth() / 2;
        int centerY = loc[1] + anchor.getHeight() / 2;
        int x;
        int y;
        switch (direction) {
            case Up:
                x = clamp(centerX - w / 2, 0, screenW - w);
                y = loc[1] + anchor.getHeight() + margin;
                mBubbleView.setArrowTo(centerX - x);
                break;
            case Left:
                x = loc[0] + anchor.getWidth() + margin;
                y = clamp(centerY - h / 2, 0, screenH - h);
                mBubbleView.setArrowTo(centerY - y);
                break;
            case Right:
                x = loc[0] - w - margin;
                y = clamp(centerY - h / 2, 0, screenH - h);
                mBubbleView.setArrowTo(centerY - y);
                break;
            case Down:
            default:
                x = clamp(centerX - w / 2, 0, screenW - w);
                y = loc[1] - h - margin;
                mBubbleView.setArrowTo(centerX - x);
                break;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private static int clamp(int v, int min, int max) {
        return max < min ? min : Math.max(min, Math.min(max, v));
    }
}
