/*
 * A grid layout manager that reports it cannot scroll vertically, so a RecyclerView using it never
 * scrolls its items vertically.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class NoScrollerGridLayoutManager extends GridLayoutManager
{
    /**
     * This is the only constructor offered, and it takes the attributes of a layout XML
     * declaration.
     */
    public NoScrollerGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically()
    {
        return false;
    }
}
