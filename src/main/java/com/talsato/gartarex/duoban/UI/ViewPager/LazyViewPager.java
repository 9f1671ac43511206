/*
 * ViewPager that asks its adapter to create a lazy neighbour page once a drag has revealed enough
 * of it. This only happens when the adapter is a LazyPagerAdapter. onPageScrolled checks the
 * visible fraction against initLazyItemOffset before passing the event to the base class. The
 * threshold defaults to 0.5 and can come from an XML attribute.
 */
package com.talsato.gartarex.duoban.UI.ViewPager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.talsato.gartarex.duoban.R;

/**
 * A ViewPager with lazy item initialization mechanism.
 */
public class LazyViewPager extends ViewPager {
 
    private LazyPagerAdapter lazyAdapter;

    /**
     * Fraction of the neighbouring page that must be visible before it is created, kept in (0, 1].
     */
    private float initLazyItemOffset = 0.5f;
 
    public LazyViewPager(Context context) {
        super(context);
    }
 
    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LazyViewPager);
        // Reads the first attribute of the styleable; an out-of-range value is ignored and 0.5 is
        // kept.
        setInitLazyItemOffset(ta.getFloat(0, 0.5f));
        ta.recycle();
    }
 
    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {  
        if (lazyAdapter != null) {  
            // position equals the current item while dragging toward the next page, and offset
            // grows from 0 toward 1; for example, current 2 with offset 0.6 ≥ 0.5 creates page 3
            // if it is lazy.
            if (getCurrentItem() == position) {
                // when swipe left
                int idx = position + 1;  
                if (offset >= initLazyItemOffset && lazyAdapter.isLazyItem(idx)) {
                    // The add is wrapped in startUpdate/finishUpdate like any other adapter
                    // change.
                    lazyAdapter.startUpdate(this);  
                    lazyAdapter.addLazyItem(this, idx);  
                    lazyAdapter.finishUpdate(this);
                }
            } else if (getCurrentItem() > position) {
                // when swipe right
                if (1 - offset >= initLazyItemOffset && lazyAdapter.isLazyItem(position)) {
                    lazyAdapter.startUpdate(this);
                    lazyAdapter.addLazyItem(this, position);
                    lazyAdapter.finishUpdate(this);  
                }
            }
        }  
        super.onPageScrolled(position, offset, offsetPixels);  
    }
 
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter clears lazyAdapter, which turns the scroll hook into a no-op.
        if (adapter != null && adapter instanceof LazyPagerAdapter) {  
            lazyAdapter = (LazyPagerAdapter) adapter;  
        } else {  
            lazyAdapter = null;  
        }  
    }
 
    /**
     * Sets initial offset at which lazy page will be initialized.
     * 
     * @param offset Value must be >0 and <=1
     */
    public void setInitLazyItemOffset(float offset) {
        // Values outside (0, 1] are dropped without notice.
        if (offset > 0 && offset <= 1) {
            initLazyItemOffset = offset;
        }
    }
 
}
