/*
 * Rebuilds a row of fixed-size images from a list of urls on each setValues call, passing each url
 * through StringUtils.normalizeUrl before Glide loads it.
 */
package com.talsato.gartarex.duoban.UI;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.Utils.StringUtils;

import java.util.List;

/**
 * 勋章: a horizontal row with one image per medal; each value is the medal's image url.
 */
public class MedalsView extends LinearLayout {
    private Activity activity;
    private final int medalSize;
    private final int medalGap;

    public MedalsView(Context context) {
        this(context, null);
    }

    public MedalsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are truncated: at density 2.75 a medal is 49 px (from 49.5) and the gap is 8 px
        // (from 8.25).
        medalSize = (int) (18 * density);
        medalGap = (int) (3 * density);
    }

    /**
     * Images are then loaded for this activity's lifecycle; without one the view's context is used.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setValues(List<String> values) {
        // Clears the old medals first, so a null list leaves the row empty.
        removeAllViews();
        if (values == null) {
            return;
        }
        for (String value : values) {
            ImageView image = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(medalSize, medalSize);
            // Every medal, including the last, gets the gap on its right.
            lp.rightMargin = medalGap;
            addView(image, lp);
            if (activity != null) {
                // While the activity is finishing, the medal's view is still added but left
                // without an image.
                if (!activity.isFinishing()) {
                    Glide.with(activity).load(StringUtils.normalizeUrl(value)).into(image);
                }
            } else {
                Glide.with(getContext()).load(StringUtils.normalizeUrl(value)).into(image);
            }
        }
    }
}
