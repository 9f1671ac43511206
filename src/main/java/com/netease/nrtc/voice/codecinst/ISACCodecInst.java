/*
 * Describes a mono 16 kHz iSAC codec instance at a 32000 bit rate with payload type 6.
 */
package com.netease.nrtc.voice.codecinst;

import com.netease.nrtc.base.Trace;

public final class ISACCodecInst extends CodecInst {
    public ISACCodecInst(int frameSize) {
        this.payloadType = 6;
        this.sampleRate = 16000;
        this.channels = 1;
        this.bitRate = 32000;
        // For the 60 ms default this is 16000*60/1000 = 960 samples per frame.
        this.frameSamples = (short) (this.sampleRate * frameSize / 1000);
    }

    public static ISACCodecInst create() {
        Trace.info("CodecISACInst_J", "create codec 60ms");
        return new ISACCodecInst(60);
    }
}
