package com.netease.nrtc.voice;

import com.netease.nrtc.sdk.common.NRtcAudioFrame;

/**
 * Events of the voice engine, reported to the RTC engine.
 */
public interface VoiceCallback {
    void onAudioMixingEvent(int type);

    void onAudioDeviceEvent(int status, String desc);

    void onReportSpeaker(int count, long[] uids, int[] volumes, int totalVolume);

    int onAudioFrame(NRtcAudioFrame frame);

    void sendAudioPacket(byte[] data, int size, int seq);
}
