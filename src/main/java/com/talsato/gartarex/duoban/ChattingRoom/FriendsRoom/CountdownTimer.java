package com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom;

import android.os.Handler;
import android.os.Message;

public abstract class CountdownTimer {

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long interval;
    private long totalMillis, remainingMillis;


    // handles counting down
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {

                if (msg.what == MSG) {
                    remainingMillis -= interval;

                    // With a total of 2500 and an interval of 1000, there is a tick at 1500 left,
                    // then a 500 wait, then onFinish at -500.
                    if (remainingMillis <= 0) {
                        onFinish();
                    } else if (remainingMillis < interval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), remainingMillis);
                    } else {
                        // Progress is the elapsed share of the total. With a total of 10000 and an
                        // interval of 1000, the first tick has 9000 left and progress 10.
                        onTick(remainingMillis, new Long((totalMillis-remainingMillis)*100/totalMillis).intValue());

                        long delay = interval;

                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }else if(msg.what == 2){

                }
            }
        }
    };

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *   {@link #start()}
     *   until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long, int)} callbacks.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        totalMillis = millisInFuture;
        interval = countDownInterval;
        remainingMillis = totalMillis;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        // remainingMillis is kept, so a later start() resumes from it.
        handler.removeMessages(MSG);
        handler.removeMessages(2);
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountdownTimer start() {
        // remainingMillis is never reset, so starting again after the finish ends at once. A zero
        // total stops here and never reaches the division in the progress calculation.
        if (remainingMillis <= 0) {
            onFinish();
            return this;
        }

        handler.sendMessageDelayed(handler.obtainMessage(MSG), interval);

        return this;
    }


    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     * @param progress 0~100
     */
    public abstract void onTick(long millisUntilFinished, int progress);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;
}
