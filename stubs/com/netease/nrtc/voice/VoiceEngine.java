// Stand-in for the engine's voice engine (audio capture, playout and the native voice engine): it
// forwards channel calls to the VoiceEngineNative stand-in; the recorder captures nothing.
package com.netease.nrtc.voice;

import android.content.Context;

import com.netease.nrtc.engine.EngineContext;
import com.netease.nrtc.rec.RecordEngineCallback;
import com.netease.nrtc.voice.audiodevice.AudioDeviceParams;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class VoiceEngine implements RecordEngineCallback {
    public final VoiceEngineNative engineNative = new VoiceEngineNative();
    public final Context context;
    public final AtomicBoolean frameFilterEnabled = new AtomicBoolean(false);
    public AudioDeviceParams audioParams;
    public Sender sender;
    private final VoiceCallback callback;

    public VoiceEngine(Context context, VoiceCallback callback, EngineContext engineContext) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The record engine's handle is ignored in this stub.
     */
    @Override
    public void onEngineHandle(long handle) {
    }

    private interface Call {
        void run(VoiceEngineNative engine);
    }

    private void withEngine(Call call) {
        if (engineNative.acquire(false)) {
            call.run(engineNative);
        }
        engineNative.release();
    }

    public void setMute(boolean muted) {
        withEngine(e -> e.setMute(muted));
    }

    public void createChannel(long uid) {
        withEngine(e -> e.createChannel(uid));
    }

    /**
     * Receiving is neither started nor stopped in this stub: both methods ignore the uid.
     */
    public void startReceiving(long uid) {
    }

    public void stopReceiving(long uid) {
    }

    public void stopPlayout(long uid) {
        withEngine(e -> e.stopChannelPlayout(uid));
    }

    public void deleteChannel(long uid) {
        withEngine(e -> e.deleteChannel(uid));
    }

    /**
     * Records the microphone and hands frames to the engine while running.
     */
    public final class Sender {
        public final AtomicBoolean running = new AtomicBoolean(false);
        public final AtomicInteger frameIndex = new AtomicInteger(-1);
        public final Recorder recorder = new Recorder();

        public void stop() {
            running.set(false);
            recorder.stop();
        }
    }

    public static final class Recorder {
        private int sampleRate;
        private int frameSize;

        public void start(int sampleRate, int frameSize) {
            this.sampleRate = sampleRate;
            this.frameSize = frameSize;
        }

        void stop() {
            sampleRate = frameSize = 0;
        }
    }
}
