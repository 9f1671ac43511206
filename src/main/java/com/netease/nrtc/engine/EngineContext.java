package com.netease.nrtc.engine;

/**
 * What the video capture side asks of the RTC engine.
 */
public interface EngineContext {
    void requestRemoteKeyFrame(long uid);

    void sendVideoPacket(byte[] data, int size, int seq);

    void onFirstVideoFrameAvailable(long uid);

    void onSnapshot(long uid, boolean success, String msg);
}
