/*
 * Receives video frames and per-uid stream events (start, stop, removal, state and quality
 * changes, errors, and frame size with rotation), plus readiness and enabled-state changes.
 */
package com.netease.nrtc.video2.config;

import com.netease.nrtc.sdk.common.NRtcVideoFrame;

public interface VideoFrameListener {
    int onVideoFrame(NRtcVideoFrame nRtcVideoFrame);

    void onEnabledChanged(boolean enabled);

    void onFrameSizeChanged(long uid, int width, int height, int rotate);

    void onReady();

    void onStreamError(long uid, int errorCode, String errorDesc);

    void onStreamQuality(long uid, int fps);

    void onStreamRemoved(long uid);

    void onStreamStart(long uid);

    void onStreamStateChanged(long uid, boolean active, String desc);

    void onStreamStop(long uid);
}
