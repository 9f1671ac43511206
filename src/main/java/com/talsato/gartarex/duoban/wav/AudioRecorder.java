/*
 * start() sets the recording flag and starts a thread that runs record(). record() loops while the
 * flag holds and passes a fresh copy of each read to the callback. stop() clears the flag and
 * waits for that thread to finish. fail() also clears the flag, which ends the loop, and posts the
 * error message to the main thread. The flag and callback are volatile because the caller's thread
 * writes them while the recording thread reads them.
 */
package com.talsato.gartarex.duoban.wav;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * Records the microphone as 16-bit mono PCM at 8000 Hz (the format WavWriter's header is opened
 * with) on its own thread. Each read buffer goes to onAudioData on that thread; stop() waits for
 * the thread, so no data arrives after it returns. A failure ends the recording and is reported
 * through onError on the main thread.
 */
public class AudioRecorder {
    /**
     * One rate serves both the buffer-size query and the AudioRecord. At 8000 Hz mono 16-bit, one
     * second is 16000 bytes.
     */
    public static final int SAMPLE_RATE = 8000;

    public interface RecorderCallback {
        void onError(String msg);

        void onAudioData(byte[] buffer);
    }

    /**
     * Bound to the main looper when the recorder is constructed, so onError always runs on the UI
     * thread whatever thread fails.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so a callback swapped during recording is seen at the next read. A null callback
     * simply drops the data.
     */
    private volatile RecorderCallback callback;
    /**
     * Read on every pass of the record loop. Clearing it from stop() or fail() ends the loop after
     * the current read returns.
     */
    private volatile boolean recording = false;
    /**
     * Written only under this object's lock, in start() and stop().
     */
    private Thread thread;

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        // A second start() while recording does nothing. After a failure the flag is already
        // false, so start() can launch a new thread.
        if (recording) {
            return;
        }
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecorder");
        thread.start();
    }

    public void stop() {
        Thread running;
        // The flag and thread are swapped under the lock, but join() runs outside it, so a start()
        // from another thread is not blocked while the last read finishes.
        synchronized (this) {
            recording = false;
            running = thread;
            thread = null;
        }
        // stop() called from onAudioData runs on the recording thread itself. Joining there would
        // wait forever, so it only clears the flag and the loop exits on its own.
        if (running != null && running != Thread.currentThread()) {
            try {
                running.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status that join() cleared, so the caller can still see
                // it was interrupted.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record() {
        // getMinBufferSize returns a negative error code for unsupported settings, which the check
        // below treats as failure.
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0) {
            fail("录音参数不可用");
            return;
        }
        AudioRecord audioRecord;
        try {
            // Internal buffer of twice the minimum. If minSize were 640 bytes, the recorder holds
            // 1280 bytes, about 80 ms at 16000 bytes per second.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
        } catch (RuntimeException e) {
            fail("无法打开麦克风");
            return;
        }
        // The constructor can return without throwing yet be uninitialized. It is released here
        // because the finally block below does not cover this path.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            fail("无法打开麦克风");
            return;
        }
        try {
            audioRecord.startRecording();
            // Returning here still runs the finally block, so the recorder is stopped and
            // released.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                fail("无法开始录音");
                return;
            }
            // Each read asks for minSize bytes, about 40 ms when minSize is 640.
            byte[] buffer = new byte[minSize];
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Negative values are error codes and end the recording. A read of 0 is skipped
                // and the loop reads again.
                if (read < 0) {
                    fail("录音失败");
                    return;
                }
                // Copies the volatile field once, so a concurrent setCallback(null) cannot cause a
                // null call between the check and the call.
                RecorderCallback cb = callback;
                if (read > 0 && cb != null) {
                    // The read buffer is reused on the next pass. Copying lets the receiver keep
                    // each array without it being overwritten.
                    byte[] data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                    cb.onAudioData(data);
                }
            }
        } catch (RuntimeException e) {
            fail("录音失败");
        } finally {
            try {
                // stop() throws IllegalStateException if recording never started. That is ignored
                // so release() still runs.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
        }
    }

    /**
     * Clears the flag so the loop ends. The callback is read when the posted task runs, so it
     * reaches whichever callback is set at that moment.
     */
    private void fail(final String msg) {
        recording = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RecorderCallback cb = callback;
                if (cb != null) {
                    cb.onError(msg);
                }
            }
        });
    }
}
