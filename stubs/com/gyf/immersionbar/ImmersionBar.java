// Stand-in for ImmersionBar (com.gyf.immersionbar.ImmersionBar): the registry serves 3.2.2, whose
// ImmersionBar needs AndroidX Fragment classes and does not compile here. Sets an activity's status
// bar: its colour (or transparent, with the content drawn under it), dark or light icons (on
// systems without dark icons the colour is darkened by the given alpha instead), a title bar or a
// placeholder view stretched by the status bar's height, the content kept below the bar, and the
// soft keyboard resizing the window with a listener told when it opens or closes.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersionBar {

    private final Activity mActivity;
    private final Window mWindow;
    private int mStatusBarColor = Color.BLACK;
    private boolean mTransparent;
    private boolean mDarkFont;
    private float mDarkAlpha;
    private Boolean mFitsSystemWindows;
    private boolean mKeyboardEnable;
    private View mTitleBar;
    private View mPaddedTitleBar;
    private int mTitleBarId;
    private int mStatusBarViewId;
    private OnKeyboardListener mKeyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardWatcher;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** The status bar becomes transparent and the content reaches under it. */
    public ImmersionBar transparentStatusBar() {
        mTransparent = true;
        mStatusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(String statusBarColor) {
        mStatusBarColor = Color.parseColor(statusBarColor);
        mTransparent = Color.alpha(mStatusBarColor) < 255;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Dark icons; where the system has none, the bar is darkened by alpha (0 to 1) instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mDarkAlpha = statusAlpha;
        return this;
    }

    /** Keeps the content below the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        mKeyboardListener = listener;
        return this;
    }

    /** This view is pushed down (and made taller) by the status bar's height. */
    public ImmersionBar titleBar(View view) {
        mTitleBar = view;
        return this;
    }

    public ImmersionBar titleBar(int viewId) {
        mTitleBarId = viewId;
        return this;
    }

    /** This view (a placeholder) gets the status bar's height and colour. */
    public ImmersionBar statusBarView(int viewId) {
        mStatusBarViewId = viewId;
        return this;
    }

    public void init() {
        if (mWindow == null) {
            return;
        }
        int color = mStatusBarColor;
        boolean systemDarkIcons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (mDarkFont && !systemDarkIcons && mDarkAlpha > 0f) {
            color = blendBlack(color, mDarkAlpha);
        }
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(color);

        View decor = mWindow.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (mTransparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (systemDarkIcons) {
            if (mDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);

        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (mFitsSystemWindows != null && content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(mFitsSystemWindows);
            root.requestApplyInsets();
        }

        int statusBarHeight = getStatusBarHeight(mActivity);
        View titleBar = mTitleBar != null ? mTitleBar : (mTitleBarId != 0 ? mActivity.findViewById(mTitleBarId) : null);
        if (titleBar != null && mTransparent && titleBar != mPaddedTitleBar) {
            mPaddedTitleBar = titleBar;
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        View statusBarView = mStatusBarViewId != 0 ? mActivity.findViewById(mStatusBarViewId) : null;
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            if (lp != null) {
                lp.height = statusBarHeight;
                statusBarView.setLayoutParams(lp);
            }
            statusBarView.setBackgroundColor(color);
        }

        if (mKeyboardEnable) {
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            watchKeyboard(decor);
        }
    }

    private void watchKeyboard(final View decor) {
        if (mKeyboardWatcher != null) {
            return;
        }
        mKeyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int total = decor.getRootView().getHeight();
                int keyboardHeight = Math.max(0, total - visible.bottom);
                boolean popup = keyboardHeight > total / 5;
                if (!popup) {
                    keyboardHeight = 0;
                }
                if (keyboardHeight != lastHeight) {
                    boolean first = lastHeight < 0;
                    lastHeight = keyboardHeight;
                    if (!(first && !popup) && mKeyboardListener != null) {
                        mKeyboardListener.onKeyboardChange(popup, keyboardHeight);
                    }
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardWatcher);
    }

    private static int blendBlack(int color, float alpha) {
        float keep = 1f - alpha;
        int a = Math.max(Color.alpha(color), (int) (alpha * 255));
        return Color.argb(a, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
