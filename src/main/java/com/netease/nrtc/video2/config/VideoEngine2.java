/*
 * Fronts local video capture and the remote video channels, both built on the EGL context of one
 * shared EglBase. Calls that take a uid go to the capturer when it equals localUid, and otherwise
 * to that uid's channel in the manager's map; an unknown uid is ignored. Map changes run under the
 * manager's write lock, and lookups and broadcasts run under its read lock. The manager also
 * stores the last profile and render flag, so channels added later start with them.
 */
package com.netease.nrtc.video2.config;

import android.content.Context;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.EngineContext;
import com.netease.nrtc.rec.RecordEngineCallback;
import com.netease.nrtc.video2.VideoChannelManager;
import com.netease.nrtc.video2.gl.EglBase;
import com.netease.nrtc.video2.pipeline.VideoCaptureImpl;
import com.netease.nrtc.video2.pipeline.VideoCapturer;
import com.netease.nrtc.video2.pipeline.VideoChannel;
import com.netease.nrtc.video2.pipeline.VideoChannelImpl;

import java.util.Collection;

public final class VideoEngine2 implements RecordEngineCallback {
    public VideoChannelManager channelManager = null;
    /**
     * Created at field initialization, before the constructor body hands its context to the
     * capturer and the channel manager.
     */
    public EglBase eglBase = EglBase.create();
    /**
     * Starts at 0; the per-uid calls compare against it to choose between the capturer and a
     * remote channel.
     */
    public long localUid;
    public VideoCapturer videoCapture = null;

    public VideoEngine2(Context context, EngineContext engineContext, VideoFrameListener videoFrameListener) {
        this.videoCapture = new VideoCaptureImpl(context, this.eglBase.getEglBaseContext(), engineContext,
                videoFrameListener);
        this.channelManager = new VideoChannelManager(context, this.eglBase.getEglBaseContext(), videoFrameListener);
        Trace.log("VideoEngine2_J", "video engine 2 create");
    }

    /**
     * As a RecordEngineCallback, passes the recording engine handle to the capturer, which
     * receives 0 when RecordEngine stops.
     */
    @Override
    public final void onEngineHandle(long handle) {
        this.videoCapture.setRecEngineHandle(handle);
    }

    public final void startCapture() {
        this.videoCapture.setCaptureEnabled(true);
    }

    public final void stopCapture() {
        this.videoCapture.setCaptureEnabled(false);
    }

    public final void setChannelsActive(boolean local) {
        // true resets only the capturer; false resets every remote channel and leaves the capturer
        // alone.
        if (local) {
            this.videoCapture.reset();
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                // The read lock is enough because reset changes the channels, not the map.
                videoChannelManager.lock.readLock().lock();
                for (VideoChannel videoChannel : (Collection<VideoChannel>) videoChannelManager.channels.values()) {
                    videoChannel.reset();
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    public final void setOrientation(int orientation) {
        this.videoCapture.setDisplayOrientation(orientation);
    }

    public final void addChannel(long uid, int protocolVersion) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.writeLock().lock();
            // A uid already present is left untouched and keeps its channel and protocol version.
            if (!videoChannelManager.channels.containsKey(uid)) {
                VideoChannel videoChannel = new VideoChannelImpl(videoChannelManager.context,
                        videoChannelManager.eglContext, videoChannelManager.sharedResource, videoChannelManager.listener,
                        uid, protocolVersion);
                videoChannelManager.channels.put(uid, videoChannel);
                // New channels take the profile and render flag last stored by setProfile and
                // setRenderEnabled. This runs under the write lock, and those methods hold the
                // read lock while they update channels and store the value. So a new channel
                // either sees the new value or is already in the map when they loop.
                videoChannel.setProfile(videoChannelManager.profile.get());
                videoChannel.setRenderEnabled(videoChannelManager.renderEnabled.get());
            }
        } finally {
            videoChannelManager.lock.writeLock().unlock();
        }
    }

    public final void removeChannel(long uid) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.writeLock().lock();
            VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.remove(Long.valueOf(uid));
            if (videoChannel != null) {
                // The channel is released while the write lock is held, so no lookup under the
                // read lock can hand it out at the same time.
                videoChannel.release();
            }
        } finally {
            videoChannelManager.lock.writeLock().unlock();
        }
    }

    public final void activateChannel(long uid) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.readLock().lock();
            // Unlike start and stop, activation has no local-uid branch: the capturer is never
            // affected, and the local uid matches only if it has its own channel.
            VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(uid));
            if (videoChannel != null) {
                videoChannel.setActive(true);
            }
        } finally {
            videoChannelManager.lock.readLock().unlock();
        }
    }

    public final void deactivateChannel(long uid) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.readLock().lock();
            VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(uid));
            if (videoChannel != null) {
                videoChannel.setActive(false);
            }
        } finally {
            videoChannelManager.lock.readLock().unlock();
        }
    }

    public final void startChannel(long uid) {
        // The local uid controls capturer streaming; any other uid streams only if a channel
        // exists for it.
        if (uid == this.localUid) {
            this.videoCapture.setStreaming(true);
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                videoChannelManager.lock.readLock().lock();
                VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(uid));
                if (videoChannel != null) {
                    videoChannel.setStreaming(true);
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    public final void stopChannel(long uid) {
        if (uid == this.localUid) {
            this.videoCapture.setStreaming(false);
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                videoChannelManager.lock.readLock().lock();
                VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(uid));
                if (videoChannel != null) {
                    videoChannel.setStreaming(false);
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    public final void setChannelProfile(long uid, int profile) {
        // Sets the profile of one stream, unlike setProfile, which changes the capturer and all
        // channels.
        if (uid == this.localUid) {
            this.videoCapture.setStreamProfile(profile);
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                videoChannelManager.lock.readLock().lock();
                VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(uid));
                if (videoChannel != null) {
                    videoChannel.setStreamProfile(profile);
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    public final void setProfile(int profile) {
        this.videoCapture.setProfile(profile);
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.readLock().lock();
            for (VideoChannel videoChannel : (Collection<VideoChannel>) videoChannelManager.channels.values()) {
                videoChannel.setProfile(profile);
            }
            // Stored after the loop so that addChannel gives later channels the same profile.
            videoChannelManager.profile.set(profile);
        } finally {
            videoChannelManager.lock.readLock().unlock();
        }
    }

    public final void setChannelOrientation(long uid, int orientation) {
        if (uid == this.localUid) {
            // For the local uid this calls the capturer's setOrientation, whereas setOrientation
            // above sets its display orientation.
            this.videoCapture.setOrientation(orientation);
        } else {
            VideoChannelManager videoChannelManager = this.channelManager;
            try {
                videoChannelManager.lock.readLock().lock();
                VideoChannel videoChannel = (VideoChannel) videoChannelManager.channels.get(Long.valueOf(uid));
                if (videoChannel != null) {
                    videoChannel.setOrientation(orientation);
                }
            } finally {
                videoChannelManager.lock.readLock().unlock();
            }
        }
    }

    public final void setRenderEnabled(boolean enabled) {
        VideoChannelManager videoChannelManager = this.channelManager;
        try {
            videoChannelManager.lock.readLock().lock();
            for (VideoChannel videoChannel : (Collection<VideoChannel>) videoChannelManager.channels.values()) {
                videoChannel.setRenderEnabled(enabled);
            }
            // Kept in the manager so channels added later start with this render flag.
            videoChannelManager.renderEnabled.set(enabled);
        } finally {
            videoChannelManager.lock.readLock().unlock();
        }
    }

    public final void setMirror(boolean mirror) {
        // Mirroring applies only to local capture.
        this.videoCapture.setMirror(mirror);
    }
}
