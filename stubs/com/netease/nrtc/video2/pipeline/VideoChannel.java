// Stand-in for the engine's remote video channel (depacketizer, decoder, renderer).
package com.netease.nrtc.video2.pipeline;

public interface VideoChannel {
    void reset();

    void setProfile(int profile);

    void setRenderEnabled(boolean enabled);

    void setActive(boolean active);

    void setStreaming(boolean streaming);

    void setStreamProfile(int profile);

    void setOrientation(int orientation);

    void onPacket(int seq, byte[] data, int size);

    void release();
}
