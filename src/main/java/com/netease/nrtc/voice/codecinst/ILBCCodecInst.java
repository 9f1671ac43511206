/*
 * Describes a mono 8 kHz iLBC codec instance with payload type 5 and bit rate left at -1.
 */
package com.netease.nrtc.voice.codecinst;

import com.netease.nrtc.base.Trace;

public final class ILBCCodecInst extends CodecInst {
    public ILBCCodecInst(int frameSize) {
        this.payloadType = 5;
        this.sampleRate = 8000;
        this.channels = 1;
        this.bitRate = -1;
        // For the 60 ms default this is 8000*60/1000 = 480 samples per frame.
        this.frameSamples = (short) (this.sampleRate * frameSize / 1000);
    }

    public static ILBCCodecInst create() {
        Trace.info("CodecILBCInst_J", "create codec 60ms");
        return new ILBCCodecInst(60);
    }
}
