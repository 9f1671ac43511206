// Stand-in for Banner 1.4.x (com.youth.banner.Transformer), which the registry does not serve: the
// page-change animations a Banner can use.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
