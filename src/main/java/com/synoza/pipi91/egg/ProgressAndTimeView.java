/*
 * Shows a progress bar for the normal egg or a countdown for the super egg, switching between the
 * two layouts. changeStatus drives the switch. SUPER hides the progress bar and starts a
 * CountDownTimer if none is running, and the timer's onFinish switches back to normal. Any other
 * type, including null from an unknown status, shows the progress bar and cancels the timer.
 * updateInfo feeds both the schedule and the status from the server entity.
 */
package com.synoza.pipi91.egg;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synoza.pipi91.R;
import com.synoza.pipi91.egg.entity.EggJoinEntity;

public class ProgressAndTimeView extends ConstraintLayout {
    public ProgressAndTimeView(Context context) {
        this(context, null);
    }

    public ProgressAndTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressAndTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @BindView(R.id.progress_bar_layout)
    ConstraintLayout progressBarLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.count_down_layout)
    LinearLayout countDownLayout;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;

    /**
     * Only one timer runs at a time: while it counts, isCountDownIng blocks a new one, so a fresh
     * ttl from updateInfo is ignored until that timer ends.
     */
    private CountDownTimer mTimer;
    // 倒计时是否正在执行
    private boolean isCountDownIng = false;

    /**
     * 初始化自定义view
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_progress_time_view, this);
        ButterKnife.bind(this);

        changeStatus(EggType.NORMAR, 0);
    }

    /**
     * 改变状态
     *
     * @param eggType 节点类型，有进度、时间倒计时。0为普通蛋，即进度。1为高级蛋，即倒计时。
     * @param ttl     剩余时间（秒）
     */
    public void changeStatus(EggType eggType, int ttl) {
        // 高级蛋
        if (eggType == EggType.SUPER) {
            progressBarLayout.setVisibility(GONE);
            countDownLayout.setVisibility(VISIBLE);

            // 如果当前没有倒计时,开启
            if (!isCountDownIng && ttl > 0) {
                // Converts ttl from seconds to milliseconds and ticks once per second; for
                // example, ttl 90 counts 90000 ms down in 1000 ms steps.
                mTimer = new CountDownTimer(ttl * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        isCountDownIng = true;
                        tvCountDown.setText(generateTime(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        isCountDownIng = false;
                        // 倒计时结束切换为普通蛋
                        changeStatus(EggType.NORMAR, 0);
                    }
                };
                mTimer.start();
                // Set right after start, so a second call before the first tick does not create
                // another timer.
                isCountDownIng = true;
            }
        } else {
            progressBarLayout.setVisibility(VISIBLE);
            countDownLayout.setVisibility(GONE);
            // Cancelling stops the ticks, so a switch back to the normal egg also stops the
            // countdown.
            if (mTimer != null)
                mTimer.cancel();
            isCountDownIng = false;
        }
    }

    /**
     * 销毁时候需要销毁倒计时
     */
    public void release() {
        if (mTimer != null) {
            // Cancelled and dropped, so the view no longer holds a ticking timer.
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 设置进度条进度
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /***
     * 格式化时长
     *
     * @param time 毫秒计时时长
     * @return 格式化后时长
     */
    public static String generateTime(long time) {
        // Truncates to whole seconds; for example, 3725000 ms is 3725 s, which gives 1 h 2 min 5 s
        // and "01:02:05", while 90000 ms has no hours and gives "01:30".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d",
                minutes, seconds);

    }

    /**
     * Sets the progress even in super mode, where the bar is hidden, so the bar is current when
     * the countdown ends; entity must not be null.
     */
    public void updateInfo(EggJoinEntity entity) {
        this.setProgress(entity.getSchedule());
        changeStatus(EggType.valueOf(entity.getEgg_status()), entity.getChange_ttl());
    }
}
