package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that does not scroll itself: it measures tall enough for every item, so it can sit
 * inside a ScrollView.
 */
public class NoSlideListView extends ListView {
    public NoSlideListView(Context context) {
        super(context);
    }

    public NoSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
