// Stand-in for the engine's remote video channel: no decoder here; packets are dropped, and the
// first packet while streaming is reported as the stream's start.
package com.netease.nrtc.video2.pipeline;

import android.content.Context;

import com.netease.nrtc.base.common.SharedResource;
import com.netease.nrtc.video2.config.VideoFrameListener;
import com.netease.nrtc.video2.gl.EglBase;

/**
 * Packets never reach a decoder in this stub; started is cleared only by reset, so after release
 * and setStreaming(true) no new start is reported until reset.
 */
public final class VideoChannelImpl implements VideoChannel {
    private final VideoFrameListener listener;
    private final long uid;
    private boolean streaming;
    private boolean started;

    public VideoChannelImpl(Context context, EglBase.Context eglContext, SharedResource sharedResource,
                            VideoFrameListener listener, long uid, int protocolVersion) {
        this.listener = listener;
        this.uid = uid;
    }

    public boolean isStreaming() {
        return streaming;
    }

    @Override public void reset() { started = false; }
    @Override public void setProfile(int profile) { }
    @Override public void setRenderEnabled(boolean enabled) { }
    @Override public void setActive(boolean active) { }
    @Override public void setStreaming(boolean streaming) { this.streaming = streaming; }
    @Override public void setStreamProfile(int profile) { }
    @Override public void setOrientation(int orientation) { }
    @Override public void onPacket(int seq, byte[] data, int size) {
        if (streaming && !started) {
            started = true;
            listener.onStreamStart(uid);
        }
    }
    @Override public void release() { streaming = false; }
}
