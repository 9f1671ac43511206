// Stand-in for ImageViewer 3.x (indi.liyi.viewer.ImageViewer), which the registry does not serve.
// A full-screen overlay (hidden until watch()) that pages through the image data, loading each page
// through the app's ImageLoader, with the app's IndexUI laid over it; opening zooms out of the
// matching cell of the bound view group, a tap or back closes it.
package indi.liyi.viewer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import indi.liyi.viewer.otherui.IndexUI;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends FrameLayout {

    private static final int ANIM_DURATION = 250;

    private ImageLoader mImageLoader;
    private IndexUI mIndexUI;
    private boolean mPlayEnterAnim = true;
    private final List<Object> mImageData = new ArrayList<>();
    private ViewGroup mViewGroup;
    private ViewPager mViewPager;
    private boolean mShowing;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
    }

    public ImageViewer imageLoader(ImageLoader loader) {
        mImageLoader = loader;
        return this;
    }

    public ImageViewer loadIndexUI(IndexUI indexUI) {
        mIndexUI = indexUI;
        return this;
    }

    /** true lets the viewer reach under the status bar; false keeps its content below it. */
    public ImageViewer overlayStatusBar(boolean overlay) {
        int top = 0;
        if (!overlay) {
            int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
        }
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        return this;
    }

    public ImageViewer playEnterAnim(boolean play) {
        mPlayEnterAnim = play;
        return this;
    }

    public ImageViewer imageData(List<?> list) {
        mImageData.clear();
        if (list != null) {
            mImageData.addAll(list);
        }
        return this;
    }

    /** The group whose children show the same images as thumbnails, in the same order. */
    public ImageViewer bindViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        return this;
    }

    /** Opens the viewer on the image at position. */
    public void watch(int position) {
        if (mImageData.isEmpty()) {
            return;
        }
        final int total = mImageData.size();
        final int current = Math.max(0, Math.min(position, total - 1));
        removeAllViews();
        mViewPager = new ViewPager(getContext());
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setCurrentItem(current, false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndexUI != null) {
                    mIndexUI.handleItemChanged(position, mImageData.size());
                }
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mIndexUI != null) {
            View indexView = mIndexUI.obtainIndexView(getContext());
            ViewParent parent = indexView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(indexView);
            }
            addView(indexView);
        }
        mShowing = true;
        setVisibility(VISIBLE);
        bringToFront();
        if (mIndexUI != null) {
            mIndexUI.init(current, total);
            mIndexUI.show();
        }
        if (mPlayEnterAnim) {
            playFrom(current, true, null);
        }
    }

    /** Closes the viewer. */
    public void cancel() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (mIndexUI != null) {
            mIndexUI.hide();
        }
        int position = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        playFrom(position, false, new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    /** Drops the pages, so that the next watch() builds them afresh. */
    public void clear() {
        removeAllViews();
        mViewPager = null;
        mShowing = false;
        setVisibility(GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mShowing) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Zooms between the thumbnail at position (if bound) and the full viewer. */
    private void playFrom(int position, boolean enter, final Runnable end) {
        View thumb = mViewGroup != null && position < mViewGroup.getChildCount() ? mViewGroup.getChildAt(position) : null;
        float scale = 0.5f;
        float dx = 0f;
        float dy = 0f;
        if (thumb != null && getWidth() > 0 && getHeight() > 0) {
            int[] from = new int[2];
            int[] self = new int[2];
            thumb.getLocationOnScreen(from);
            getLocationOnScreen(self);
            scale = Math.max(0.1f, Math.min(1f, thumb.getWidth() / (float) getWidth()));
            dx = from[0] + thumb.getWidth() / 2f - (self[0] + getWidth() / 2f);
            dy = from[1] + thumb.getHeight() / 2f - (self[1] + getHeight() / 2f);
        }
        animate().cancel();
        if (enter) {
            setScaleX(scale);
            setScaleY(scale);
            setTranslationX(dx);
            setTranslationY(dy);
            setAlpha(0f);
            animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).alpha(1f)
                    .setDuration(ANIM_DURATION).withEndAction(end).start();
        } else {
            animate().scaleX(scale).scaleY(scale).translationX(dx).translationY(dy).alpha(0f)
                    .setDuration(ANIM_DURATION).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setScaleX(1f);
                            setScaleY(1f);
                            setTranslationX(0f);
                            setTranslationY(0f);
                            setAlpha(1f);
                            if (end != null) {
                                end.run();
                            }
                        }
                    }).start();
        }
    }

    private static void put(ImageView view, Object image) {
        if (image instanceof Drawable) {
            view.setImageDrawable((Drawable) image);
        } else if (image instanceof Bitmap) {
            view.setImageBitmap((Bitmap) image);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView view = new ImageView(container.getContext());
            // Pages show the image fitted to the screen with no pinch zoom and no drag-to-close,
            // both of which the library's viewer offers. Here only a tap on the page, or back,
            // closes the viewer.
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayImage(mImageData.get(position), view, new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoadStarted(Object placeholder) {
                        put(view, placeholder);
                    }

                    @Override
                    public void onLoadSucceed(Object source) {
                        put(view, source);
                    }

                    @Override
                    public void onLoadFailed(Object error) {
                        put(view, error);
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
