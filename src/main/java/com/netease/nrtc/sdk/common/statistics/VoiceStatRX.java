package com.netease.nrtc.sdk.common.statistics;

/**
 * Receive statistics of one voice channel.
 */
public final class VoiceStatRX {
    public int gap;
    public int out;
    public int freeze;

    @Override
    public String toString() {
        return "{gap:" + gap + ", out:" + out + ", freeze:" + freeze + "}";
    }
}
