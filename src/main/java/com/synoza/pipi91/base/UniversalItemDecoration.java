/*
 * Asks the subclass for a Decoration per adapter position and uses it twice: getItemOffsets turns
 * it into space around the item, and onDraw paints that space when it is a ColorDecoration. The
 * subclass method is called again for each visible child on every draw, so the painted strips
 * match the offsets only if it answers the same way both times.
 */
package com.synoza.pipi91.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives each item the offsets its Decoration names (none where getItemOffsets returns null), and
 * fills the offsets of a ColorDecoration with its colour.
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One paint is shared by all children; its colour is set again before each child's strips.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets zero offsets without
        // asking the subclass.
        Decoration decoration = position == RecyclerView.NO_POSITION ? null : getItemOffsets(position);
        if (decoration == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Decoration decoration = getItemOffsets(position);
            if (!(decoration instanceof ColorDecoration)) {
                continue;
            }
            paint.setColor(((ColorDecoration) decoration).decorationColor);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (decoration.left > 0) {
                c.drawRect(left - decoration.left, top, left, bottom, paint);
            }
            if (decoration.top > 0) {
                // The top strip runs from left - decoration.left to right + decoration.right, so
                // it also fills the corners; e.g. left 10, top 4 on a child at x 100..300 paints x
                // 90..300 in the 4 px above it.
                c.drawRect(left - decoration.left, top - decoration.top, right + decoration.right, top, paint);
            }
            if (decoration.right > 0) {
                c.drawRect(right, top, right + decoration.right, bottom, paint);
            }
            if (decoration.bottom > 0) {
                c.drawRect(left - decoration.left, bottom, right + decoration.right, bottom + decoration.bottom, paint);
            }
        }
    }

    public static class Decoration {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class ColorDecoration extends Decoration {
        public int decorationColor;
    }
}
