/*
 * Builds a ViewPager and a row of dots in code and keeps both in step with one url list. setImages
 * refills the list, rebuilds one dot per url and restarts at page 0, and the page-change listener
 * recolours the dots. Auto play uses a single turnPage runnable on a main-thread handler; it is
 * cancelled before each reschedule and on detach, and started again on attach while autoPlay holds
 * and there are at least two images. The inner adapter creates one Glide-loaded ImageView per
 * page.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.callback.IndexedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播: pages of images from urls with a row of dots at the bottom. With autoPlay the pages
 * turn every few seconds, wrapping back to the first. A tap reports the page index and its url.
 */
public class ImageViewPager extends FrameLayout {
    private static final long AUTO_PLAY_DELAY = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the adapter and the timer, which both read it live; in this class it changes only
     * inside setImages.
     */
    private final List<String> images = new ArrayList<>();
    private final ImagePagerAdapter adapter = new ImagePagerAdapter();
    private IndexedCallback itemClick;
    private boolean autoPlay = false;

    public ImageViewPager(Context context) {
        this(context, null);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setDotVisibility(int visibility) {
        dotLayout.setVisibility(visibility);
    }

    public void setItemClick(IndexedCallback itemClick) {
        this.itemClick = itemClick;
    }

    public void setImages(List<String> urls, boolean autoPlay) {
        // Stops the old timer first so it cannot turn a page of the new list before the reschedule
        // at the end.
        handler.removeCallbacks(turnPage);
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
        // every page with the new urls.
        adapter.notifyDataSetChanged();
        dotLayout.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            dotLayout.addView(dot, lp);
        }
        viewPager.setCurrentItem(0, false);
        // Called directly because setCurrentItem(0) fires no page change when the pager is already
        // on page 0; with no images there are no dots to colour.
        selectDot(0);
        this.autoPlay = autoPlay;
        if (autoPlay && images.size() > 1) {
            handler.postDelayed(turnPage, AUTO_PLAY_DELAY);
        }
    }

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Rechecked on every tick, so the timer stops rescheduling itself once fewer than two
            // images remain.
            if (images.size() > 1) {
                // Wraps past the last page: with three images, page 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels first so that, after a setImages call that already scheduled the timer, only one
        // turn is pending.
        handler.removeCallbacks(turnPage);
        if (autoPlay && images.size() > 1) {
            handler.postDelayed(turnPage, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(turnPage);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.GRAY);
            // Each dot gets a new oval on each pass; only the dot at position is white.
            dotLayout.getChildAt(i).setBackgroundDrawable(shape);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5, giving 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext()).load(images.get(position)).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        // position is fixed when the page is created; because pages are rebuilt on
                        // every data change, it stays matched to images.
                        itemClick.onResult(position, images.get(position));
                    }
                }
            });
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
