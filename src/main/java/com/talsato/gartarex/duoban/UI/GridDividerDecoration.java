/*
 * Gives every item the same gap on its right and bottom, with no check for the last column or row,
 * and fills those gaps with one colour drawn beneath the items.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves horizontalSpace pixels at the right and verticalSpace pixels at the bottom of every item,
 * painted in the given colour.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int horizontalSpace;
    private final int verticalSpace;

    public GridDividerDecoration(Context context, @ColorRes int colorRes, int horizontalSpace, int verticalSpace) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs verticalSpace past the child's bottom to fill the corner. For
            // example, right 300, top 0 and bottom 200 with gaps 10 and 8 draw (300, 0, 310, 208),
            // and the bottom strip draws (left, 200, 300, 208).
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpace, child.getBottom() + verticalSpace, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + verticalSpace, paint);
        }
    }
}
