/*
 * Steps an image view through a list of drawable ids on the main thread. play resets the index,
 * reports onFrameStart and posts nextFrame, which shows one frame and reposts itself after gapTime
 * until the list runs out, then reports onFrameFinish. setBitmapResoursID and detaching from the
 * window cancel any pending frame, so playback stops there without a finish report. onDraw draws
 * the two names over the current frame whenever showText is set.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Plays a sequence of drawable frames, one every gap time, and tells its listener when it starts
 * and when the last frame has shown. With showText on, the two names are drawn under the two
 * avatar spots of the 520 effect (left at 0.267 and right at 0.607 of the width).
 */
public class FrameAnimation extends AppCompatImageView {
    /**
     * Bound to the main looper so each frame change runs on the UI thread, where setImageResource
     * has to be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] frameIds = new int[0];
    private int gapTime = 50;
    /**
     * Index of the next frame to try; it only moves forward between calls to play or
     * setBitmapResoursID.
     */
    private int frameIndex = 0;
    private boolean showText = false;
    private String leftName = "";
    private String rightName = "";
    private OnFrameFinishedListener listener;

    public interface OnFrameFinishedListener {
        void onFrameStart();

        void onFrameFinish();
    }

    public FrameAnimation(Context context) {
        this(context, null);
    }

    public FrameAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Milliseconds between two frames.
     */
    public void setGapTime(int gapTime) {
        this.gapTime = gapTime;
    }

    /**
     * The frames to play, as drawable ids; ids below 1 are skipped.
     */
    public void setBitmapResoursID(int[] ids) {
        // Cancels a frame still queued from the old list before the array and index change under
        // it.
        handler.removeCallbacks(nextFrame);
        frameIds = ids == null ? new int[0] : ids;
        frameIndex = 0;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public void setNames(String leftName, String rightName) {
        this.leftName = leftName == null ? "" : leftName;
        this.rightName = rightName == null ? "" : rightName;
        invalidate();
    }

    public void setOnFrameFinisedListener(OnFrameFinishedListener listener) {
        this.listener = listener;
    }

    public void play() {
        handler.removeCallbacks(nextFrame);
        frameIndex = 0;
        if (listener != null) {
            listener.onFrameStart();
        }
        // Posted rather than run directly, so the first frame shows on a later loop pass; with an
        // empty list, onFrameFinish follows onFrameStart there.
        handler.post(nextFrame);
    }

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Skips ids of 0 or below; if only such ids remain, the finish branch below runs
            // instead.
            while (frameIndex < frameIds.length && frameIds[frameIndex] <= 0) {
                frameIndex++;
            }
            if (frameIndex >= frameIds.length) {
                if (listener != null) {
                    listener.onFrameFinish();
                }
                return;
            }
            setImageResource(frameIds[frameIndex]);
            frameIndex++;
            // gapTime is read on every frame, so changing it mid-play alters the next delay.
            handler.postDelayed(this, gapTime);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextFrame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showText) {
            int width = getWidth();
            // Example: width 1000 px and a 42 px text size give y = 303 + 220 + 63 = 586, with the
            // names centred at x = 377 and x = 697.
            float y = width * 0.303f + width * 0.22f + textPaint.getTextSize() * 1.5f;
            canvas.drawText(leftName, width * (0.267f + 0.11f), y, textPaint);
            canvas.drawText(rightName, width * (0.607f + 0.09f), y, textPaint);
        }
    }
}
