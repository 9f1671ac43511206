// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout.SwipeToLoadLayout), which the
// registry does not serve (JitPack only). Holds a header view, a scrolling target and a footer view
// (from its layout or set in code); pulling the target down past the header's height starts a
// refresh, pulling it up past the footer's height (when enabled) starts a load-more. The header and
// footer are told each step through SwipeTrigger, and the listeners when a refresh or load starts.
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Children are picked by type and order when inflated: the first SwipeRefreshTrigger becomes the
 * header, the first SwipeLoadMoreTrigger becomes the footer, and the first other child becomes the
 * target. The library instead looks them up by the ids swipe_refresh_header, swipe_target and
 * swipe_load_more_footer. Only one swipe style is laid out, with the header and footer sliding in
 * along with the target. The pull distance that arms a refresh or a load is always the header or
 * footer height.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_SWIPING_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_SWIPING_TO_LOAD_MORE = -1;
    private static final int STATE_RELEASE_TO_LOAD_MORE = -2;
    private static final int STATE_LOADING_MORE = -3;

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 200;
    private static final int COMPLETE_DELAY = 300;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnabled = true;

    private int mState = STATE_DEFAULT;
    private float mOffset;
    private float mInitialY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No XML attribute is read here; attrs goes only to ViewGroup. The library's swipe style,
     * trigger offsets, durations and enabled flags set in a layout therefore have no effect.
     */
    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeaderView == null && child instanceof SwipeRefreshTrigger) {
                mHeaderView = child;
            } else if (mFooterView == null && child instanceof SwipeLoadMoreTrigger) {
                mFooterView = child;
            } else if (mTargetView == null) {
                mTargetView = child;
            }
        }
    }

    public void setRefreshHeaderView(View view) {
        if (!(view instanceof SwipeRefreshTrigger)) {
            return;
        }
        if (mHeaderView != null && mHeaderView != view) {
            removeView(mHeaderView);
        }
        mHeaderView = view;
        if (view.getParent() != this) {
            addView(view);
        }
    }

    public void setLoadMoreFooterView(View view) {
        if (!(view instanceof SwipeLoadMoreTrigger)) {
            return;
        }
        if (mFooterView != null && mFooterView != view) {
            removeView(mFooterView);
        }
        mFooterView = view;
        if (view.getParent() != this) {
            addView(view);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Only load-more can be switched off here and refresh always stays on, unlike the library,
     * which also has setRefreshEnabled.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /** true shows the header and starts a refresh; false ends the one running. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (mState == STATE_DEFAULT && mHeaderView != null) {
                trigger(mHeaderView).onPrepare();
                startRefresh();
            }
        } else if (mState == STATE_REFRESHING) {
            finish(mHeaderView);
        }
    }

    /** true shows the footer and starts a load; false ends the one running. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (mState == STATE_DEFAULT && mFooterView != null && mLoadMoreEnabled) {
                trigger(mFooterView).onPrepare();
                startLoadMore();
            }
        } else if (mState == STATE_LOADING_MORE) {
            finish(mFooterView);
        }
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int exactWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        if (mTargetView != null) {
            mTargetView.measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
        int free = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.AT_MOST);
        if (mHeaderView != null) {
            mHeaderView.measure(exactWidth, free);
        }
        if (mFooterView != null) {
            mFooterView.measure(exactWidth, free);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (mTargetView != null) {
            mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(), top + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterView.getMeasuredHeight());
        }
        applyOffset(mOffset);
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        if (mTargetView != null) {
            mTargetView.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(Math.max(0, offset));
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(Math.min(0, offset));
        }
    }

    private static SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : NO_TRIGGER;
    }

    private static final SwipeTrigger NO_TRIGGER = new SwipeTrigger() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onMove(int y, boolean isComplete, boolean automatic) {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onReset() {
        }
    };

    // ---- touch ----

    private boolean canTargetScroll(int direction) {
        return mTargetView != null && mTargetView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the first pointer's Y is followed and pointer down and up events fall through to
        // the default case, whereas the library tracks the active pointer and hands over to
        // another one when it lifts.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    /** Starts a drag once the finger moved past the slop towards a side the target cannot scroll to. */
    private void detectDrag(MotionEvent ev) {
        if (mDragging || mState != STATE_DEFAULT || mAnimator != null) {
            return;
        }
        float dy = ev.getY() - mInitialY;
        if (dy > mTouchSlop && mHeaderView != null && !canTargetScroll(-1)) {
            beginDrag(STATE_SWIPING_TO_REFRESH, mHeaderView, ev.getY());
        } else if (dy < -mTouchSlop && mFooterView != null && mLoadMoreEnabled && !canTargetScroll(1)) {
            beginDrag(STATE_SWIPING_TO_LOAD_MORE, mFooterView, ev.getY());
        }
    }

    private void beginDrag(int state, View view, float y) {
        mDragging = true;
        mState = state;
        mInitialY = y;
        trigger(view).onPrepare();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mInitialY = ev.getY();
                return mState == STATE_DEFAULT;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                detectDrag(ev);
            }
            if (!mDragging) {
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float offset = (ev.getY() - mInitialY) * DRAG_RATE;
                if (isRefreshSide()) {
                    offset = Math.max(0, offset);
                    int distance = mHeaderView.getMeasuredHeight();
                    if (mState == STATE_SWIPING_TO_REFRESH && offset >= distance) {
                        mState = STATE_RELEASE_TO_REFRESH;
                        trigger(mHeaderView).onRelease();
                    } else if (mState == STATE_RELEASE_TO_REFRESH && offset < distance) {
                        mState = STATE_SWIPING_TO_REFRESH;
                    }
                    applyOffset(offset);
                    trigger(mHeaderView).onMove((int) offset, false, false);
                } else {
                    offset = Math.min(0, offset);
                    int distance = mFooterView.getMeasuredHeight();
                    if (mState == STATE_SWIPING_TO_LOAD_MORE && -offset >= distance) {
                        mState = STATE_RELEASE_TO_LOAD_MORE;
                        trigger(mFooterView).onRelease();
                    } else if (mState == STATE_RELEASE_TO_LOAD_MORE && -offset < distance) {
                        mState = STATE_SWIPING_TO_LOAD_MORE;
                    }
                    applyOffset(offset);
                    trigger(mFooterView).onMove((int) offset, false, false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == STATE_RELEASE_TO_REFRESH) {
                    startRefresh();
                } else if (mState == STATE_RELEASE_TO_LOAD_MORE) {
                    startLoadMore();
                } else {
                    scrollBack(isRefreshSide() ? mHeaderView : mFooterView);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isRefreshSide() {
        return mState > 0;
    }

    // ---- states ----

    private void startRefresh() {
        mState = STATE_REFRESHING;
        animateTo(mHeaderView.getMeasuredHeight(), mHeaderView, false, new Runnable() {
            @Override
            public void run() {
                if (mHeaderView instanceof SwipeRefreshTrigger) {
                    ((SwipeRefreshTrigger) mHeaderView).onRefresh();
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
    }

    private void startLoadMore() {
        mState = STATE_LOADING_MORE;
        animateTo(-mFooterView.getMeasuredHeight(), mFooterView, false, new Runnable() {
            @Override
            public void run() {
                if (mFooterView instanceof SwipeLoadMoreTrigger) {
                    ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
                }
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void finish(final View view) {
        trigger(view).onComplete();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollBack(view);
            }
        }, COMPLETE_DELAY);
    }

    private void scrollBack(final View view) {
        animateTo(0, view, true, new Runnable() {
            @Override
            public void run() {
                mState = STATE_DEFAULT;
                trigger(view).onReset();
            }
        });
    }

    private void animateTo(float to, final View view, final boolean isComplete, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(mOffset, to);
        mAnimator = animator;
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                applyOffset(value);
                if (view != null) {
                    trigger(view).onMove((int) value, isComplete, true);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }
}
