/*
 * Builds mono Opus send codecs with the codec's default bit rate; the two factories differ only in
 * frame length, and each logs which one it made.
 */
package com.netease.nrtc.voice.codecinst;

import com.netease.nrtc.base.Trace;

public final class OpusCodecInst extends CodecInst {
    // frameSize为帧时长(ms)
    public OpusCodecInst(int sampleRate, int frameSize) {
        this.payloadType = 4;
        this.sampleRate = sampleRate;
        this.channels = 1;
        this.bitRate = -1;
        // Samples per frame = rate x ms / 1000: 48000 at 60 ms gives 2880, 16000 at 80 ms gives
        // 1280; all four combinations fit in a short.
        this.frameSamples = (short) (this.sampleRate * frameSize / 1000);
    }

    /**
     * 60 ms frames; 48 kHz for high quality, else 16 kHz.
     */
    public static OpusCodecInst createStandard(boolean highQuality) {
        Trace.info("CodecOpusInst_J", "create codec 60ms, high quality:" + highQuality);
        return new OpusCodecInst(highQuality ? 48000 : 16000, 60);
    }

    /**
     * 80 ms frames, for the longest packet intervals.
     */
    public static OpusCodecInst createExtended(boolean highQuality) {
        Trace.info("CodecOpusInst_J", "create codec 80ms, high quality:" + highQuality);
        return new OpusCodecInst(highQuality ? 48000 : 16000, 80);
    }
}
