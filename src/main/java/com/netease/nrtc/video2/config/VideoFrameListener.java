package com.netease.nrtc.video2.config;

import com.netease.nrtc.sdk.common.NRtcVideoFrame;

/**
 * VideoEngine2 passes the same listener to both the capturer and the channel manager, so events
 * may come from either.
 */
public interface VideoFrameListener {
    int onVideoFrame(NRtcVideoFrame nRtcVideoFrame);

    void onEnabledChanged(boolean z);

    void onFrameSizeChanged(long j, int i, int i2, int i3);

    void onReady();

    void onStreamError(long j, int i, String str);

    void onStreamQuality(long j, int i);

    void onStreamRemoved(long j);

    void onStreamStart(long j);

    void onStreamStateChanged(long j, boolean z, String str);

    void onStreamStop(long j);
}
