/*
 * Fixes the lazy pager adapter's item type to View for subclasses.
 */
package com.talsato.gartarex.duoban.UI.ViewPager;

import android.view.View;

public abstract class LazyViewPagerAdapter extends LazyPagerAdapter<View> {

}
