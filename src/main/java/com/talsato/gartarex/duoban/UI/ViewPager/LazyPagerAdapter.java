package com.talsato.gartarex.duoban.UI.ViewPager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * A pager adapter whose pages other than the current one are only prepared when the pager asks for
 * them; LazyViewPager adds such a page once a swipe towards it passes its offset.
 */
public abstract class LazyPagerAdapter<T> extends PagerAdapter {
    /**
     * Pages handed to the pager but not yet added, by position.
     */
    protected final SparseArray<T> lazyItems = new SparseArray<>();

    public boolean isLazyItem(int position) {
        return lazyItems.get(position) != null;
    }

    /**
     * Adds the prepared page at position to the container and returns it; null if there is none.
     */
    public abstract T addLazyItem(ViewGroup container, int position);
}
