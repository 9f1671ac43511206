/*
 * Describes a mono 8 kHz G.711 codec instance with payload type 2 and no fixed bit rate.
 */
package com.netease.nrtc.voice.codecinst;

import com.netease.nrtc.base.Trace;

public final class G711CodecInst extends CodecInst {
    // frameSize为帧时长(ms)
    public G711CodecInst(int frameSize) {
        this.payloadType = 2;
        this.sampleRate = 8000;
        this.channels = 1;
        this.bitRate = -1;
        // Samples per frame are derived from the frame duration: 60 ms gives 8000*60/1000 = 480.
        this.frameSamples = (short) (this.sampleRate * frameSize / 1000);
    }

    public static G711CodecInst create() {
        Trace.info("CodecG711Inst_J", "create codec 60ms");
        return new G711CodecInst(60);
    }

}
