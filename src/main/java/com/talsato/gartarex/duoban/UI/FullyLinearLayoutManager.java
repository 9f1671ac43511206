/*
 * A linear layout manager that measures itself as the full size of all adapter items, so a
 * RecyclerView can wrap its whole content. onMeasure() fetches every item from the recycler and
 * measures it through measureChild() into the shared childSizes array. It adds the sizes along the
 * scrolling axis and takes the cross-axis size from the first item; an EXACTLY spec then overrides
 * the total.
 */
package com.talsato.gartarex.duoban.UI;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;

public class FullyLinearLayoutManager extends LinearLayoutManagerWrapper {

    /**
     * Scratch pair of width and height including margins, overwritten by each measureChild() call
     * and read right after it.
     */
    private int[] childSizes = new int[2];

    protected FullyLinearLayoutManager() {
        super(null);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizes) {
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams)view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                sizes[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                sizes[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Measuring binds a view from the recycler, so it is handed back for later layout.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int childCount = this.getItemCount();
        int size = childCount;
        for(int index = 0; index < size; ++index) {
            // Orientation 0 is horizontal: the scrolling axis gets an UNSPECIFIED spec so each
            // item takes its natural length, while the cross axis keeps the parent's spec.
            this.measureChild(recycler, index, this.getOrientation() == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : widthSpec, this.getOrientation() == 0 ? heightSpec : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), this.childSizes);
            if (this.getOrientation() == 0) {
                width += this.childSizes[0];
                if (index == 0) {
                    height = this.childSizes[1];
                }
            } else {
                // Example, vertical with three items 40, 50 and 60 pixels tall including margins:
                // height ends at 150 and width is the first item's width; with no items both stay
                // 0 unless the spec is EXACTLY.
                height += this.childSizes[1];
                if (index == 0) {
                    width = this.childSizes[0];
                }
            }
        }

        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        this.setMeasuredDimension(width, height);
    }

}
