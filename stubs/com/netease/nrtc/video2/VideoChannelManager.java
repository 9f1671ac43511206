// Stand-in for the engine's manager of remote video channels: holds the channels by uid under a
// read/write lock, with the settings new channels start with.
package com.netease.nrtc.video2;

import android.content.Context;

import com.netease.nrtc.base.common.SharedResource;
import com.netease.nrtc.engine.rawapi.RtcVideoCanvasConfig;
import com.netease.nrtc.video2.config.VideoFrameListener;
import com.netease.nrtc.video2.gl.EglBase;
import com.netease.nrtc.video2.pipeline.VideoChannelImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class VideoChannelManager {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final Map channels = new HashMap();
    public final Context context;
    public final EglBase.Context eglContext;
    public final SharedResource sharedResource = new SharedResource();
    public final VideoFrameListener listener;
    public final AtomicInteger profile = new AtomicInteger(0);
    public final AtomicBoolean renderEnabled = new AtomicBoolean(true);
    public final DecoderPool decoderPool = new DecoderPool();

    public static final class DecoderPool {
        public void release() {
        }
    }

    public VideoChannelManager(Context context, EglBase.Context eglContext, VideoFrameListener listener) {
        this.context = context;
        this.eglContext = eglContext;
        this.listener = listener;
    }

    public boolean isReceiving(long uid) {
        lock.readLock().lock();
        try {
            Object channel = channels.get(uid);
            return channel instanceof VideoChannelImpl && ((VideoChannelImpl) channel).isStreaming();
        } finally {
            lock.readLock().unlock();
        }
    }

    public void setupCanvas(long uid, RtcVideoCanvasConfig.Canvas canvas, boolean mirror, int scalingType) {
    }

    public boolean takeSnapshot(long uid) {
        return false;
    }

    public boolean isHardwareDecoding(long uid) {
        return false;
    }
}
