package com.netease.nrtc.video2.config;

import android.content.Context;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.common.SharedResource;
import com.netease.nrtc.engine.EngineContext;
import com.netease.nrtc.rec.RecordEngineCallback;
import com.netease.nrtc.video2.VideoChannelManager;
import com.netease.nrtc.video2.gl.EglBase;
import com.netease.nrtc.video2.pipeline.VideoCaptureImpl;
import com.netease.nrtc.video2.pipeline.VideoCapturer;
import com.netease.nrtc.video2.pipeline.VideoChannel;
import com.netease.nrtc.video2.pipeline.VideoChannelImpl;

import java.util.Collection;

/**
 * Ids equal to localUid go to the local capturer; every other id goes to a remote channel in the
 * manager's map.
 */
public final class VideoEngine2 implements RecordEngineCallback {
    public VideoChannelManager channelManager = null;
    public EglBase eglBase = EglBase.create();
    public long localUid;
    public VideoCapturer videoCapture = null;

    /**
     * The capturer and the channel manager are built on the same EGL base context.
     */
    public VideoEngine2(Context context, EngineContext engineContext, VideoFrameListener videoFrameListener) {
        EglBase.Context eglContext = this.eglBase.getEglBaseContext();
        this.videoCapture = new VideoCaptureImpl(context, eglContext, engineContext, videoFrameListener);
        this.channelManager = new VideoChannelManager(context, this.eglBase.getEglBaseContext(), videoFrameListener);
        Trace.log("VideoEngine2_J", "video engine 2 create");
    }

    /**
     * RecordEngine calls this with the native handle on start and with 0 on stop.
     */
    @Override
    public final void onEngineHandle(long j) {
        this.videoCapture.setRecEngineHandle(j);
    }

    public final void startCapture() {
        this.videoCapture.setCaptureEnabled(true);
    }

    public final void stopCapture() {
        this.videoCapture.setCaptureEnabled(false);
    }

    /**
     * true resets only the capturer; false resets only the remote channels. A read lock is enough
     * because the map itself is not changed.
     */
    public final void setChannelsActive(boolean z) {
        if (z) {
            this.videoCapture.reset();
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                videoChannelManager.lock.readLock().lock();
                for (VideoChannel videoChannel : (Collection<VideoChannel>) videoChannelManager.channels.values()) {
                    videoChannel.reset();
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    public final void setOrientation(int i) {
        this.videoCapture.setDisplayOrientation(i);
    }

    /**
     * The write lock excludes setProfile and setRenderEnabled. A new channel therefore either
     * picks up the stored values or is already in the map when they iterate. A duplicate id is
     * ignored, and the existing channel keeps its settings.
     */
    public final void addChannel(long j, int i) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.writeLock().lock();
            if (!videoChannelManager.channels.containsKey(j)) {
                Context context = videoChannelManager.context;
                EglBase.Context eglContext = videoChannelManager.eglContext;
                SharedResource sharedResource = videoChannelManager.sharedResource;
                VideoFrameListener videoFrameListener = videoChannelManager.listener;
                VideoChannel videoChannel = new VideoChannelImpl(context, eglContext, sharedResource, videoFrameListener, j, i);
                videoChannelManager.channels.put(j, videoChannel);
                videoChannel.setProfile(videoChannelManager.profile.get());
                videoChannel.setRenderEnabled(videoChannelManager.renderEnabled.get());
            }
        } finally {
            videoChannelManager.lock.writeLock().unlock();
        }
    }

    /**
     * Unknown ids are ignored. The channel is released while the write lock is still held, so no
     * reader can reach it after removal.
     */
    public final void removeChannel(long j) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.writeLock().lock();
            VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.remove(Long.valueOf(j));
            if (videoChannel != null) {
                videoChannel.release();
            }
        } finally {
            videoChannelManager.lock.writeLock().unlock();
        }
    }

    /**
     * Only remote channels can be activated; an id with no channel, including localUid, does
     * nothing.
     */
    public final void activateChannel(long j) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.readLock().lock();
            VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(j));
            if (videoChannel != null) {
                videoChannel.setActive(true);
            }
        } finally {
            videoChannelManager.lock.readLock().unlock();
        }
    }

    public final void deactivateChannel(long j) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.readLock().lock();
            VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(j));
            if (videoChannel != null) {
                videoChannel.setActive(false);
            }
        } finally {
            videoChannelManager.lock.readLock().unlock();
        }
    }

    /**
     * localUid stays 0 until assigned, so until then id 0 is routed to the capturer.
     */
    public final void startChannel(long j) {
        if (j == this.localUid) {
            this.videoCapture.setStreaming(true);
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                videoChannelManager.lock.readLock().lock();
                VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(j));
                if (videoChannel != null) {
                    videoChannel.setStreaming(true);
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    public final void stopChannel(long j) {
        if (j == this.localUid) {
            this.videoCapture.setStreaming(false);
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                videoChannelManager.lock.readLock().lock();
                VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(j));
                if (videoChannel != null) {
                    videoChannel.setStreaming(false);
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    public final void setChannelProfile(long j, int i) {
        if (j == this.localUid) {
            this.videoCapture.setStreamProfile(i);
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                videoChannelManager.lock.readLock().lock();
                VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(j));
                if (videoChannel != null) {
                    videoChannel.setStreamProfile(i);
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    /**
     * The profile goes to the capturer and all channels, and is stored so that channels added
     * later start with it.
     */
    public final void setProfile(int i) {
        this.videoCapture.setProfile(i);
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.readLock().lock();
            for (VideoChannel videoChannel : (Collection<VideoChannel>) videoChannelManager.channels.values()) {
                videoChannel.setProfile(i);
            }
            videoChannelManager.profile.set(i);
        } finally {
            videoChannelManager.lock.readLock().unlock();
        }
    }

    public final void setChannelOrientation(long j, int i) {
        if (j == this.localUid) {
            this.videoCapture.setOrientation(i);
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                videoChannelManager.lock.readLock().lock();
                VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(j));
                if (videoChannel != null) {
                    videoChannel.setOrientation(i);
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    /**
     * The stored flag applies to channels added later; the capturer is not affected.
     */
    public final void setRenderEnabled(boolean z) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.readLock().lock();
            for (VideoChannel videoChannel : (Collection<VideoChannel>) videoChannelManager.channels.values()) {
                videoChannel.setRenderEnabled(z);
            }
            videoChannelManager.renderEnabled.set(z);
        } finally {
            videoChannelManager.lock.readLock().unlock();
        }
    }

    public final void setMirror(boolean z) {
        this.videoCapture.setMirror(z);
    }
}
