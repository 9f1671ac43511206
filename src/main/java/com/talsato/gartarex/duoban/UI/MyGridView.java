package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same grid as GridViewInScroll under the name its layouts use: it measures tall enough for
 * every row.
 */
public class MyGridView extends GridViewInScroll {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
