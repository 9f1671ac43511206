/*
 * Image view that plays its drawable once as a frame animation and reports start and end to an
 * optional listener. AnimationDrawable has no end callback, so the end is found by adding up every
 * frame's duration and posting a delayed task for that long. cancel stops the animation and goes
 * back to the first frame, and it runs automatically when the view leaves its window.
 */
package com.synoza.pipi91.egg;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 实现逐帧动画。
 */
public class AnimationImageView extends AppCompatImageView {
    private OnFrameAnimationListener mListener;

    public AnimationImageView(Context context) {
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 执行动画
     */
    public void startAnimation() {
        // The drawable must be an AnimationDrawable; with no drawable nothing starts and no
        // listener is called.
        AnimationDrawable drawable = (AnimationDrawable) getDrawable();
        if (drawable == null) return;
        // One-shot makes the animation stop on its last frame instead of looping, matching the
        // single onEnd call.
        drawable.setOneShot(true);
        drawable.start();
        if (mListener != null)
            mListener.onStart();
        // The delay is the sum of all frame durations: five frames of 100 ms give 500 ms.
        int frameNum = drawable.getNumberOfFrames();
        int animationDuration = 0;
        for (int i = 0; i < frameNum; i++) {
            animationDuration += drawable.getDuration(i);
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, so whichever listener is set at that
                // moment is notified.
                if (mListener != null)
                    mListener.onEnd();
            }
        }, animationDuration);

    }

    public void cancel() {
        AnimationDrawable drawable = (AnimationDrawable) getDrawable();
        if (drawable == null) return;
        drawable.stop();
        // Selecting frame 0 resets the image so the next start begins from the first frame.
        drawable.selectDrawable(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation once the view is detached from its window.
        cancel();
    }

    public void setAnimationListener(OnFrameAnimationListener listener) {
        mListener = listener;
    }

    interface OnFrameAnimationListener {
        void onStart();

        void onEnd();
    }
}
