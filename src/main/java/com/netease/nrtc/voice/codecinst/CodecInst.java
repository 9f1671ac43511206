package com.netease.nrtc.voice.codecinst;

/**
 * An audio send codec: payload type, sampling rate, channels, bit rate (-1 for the codec default),
 * samples per frame and discontinuous transmission.
 */
public abstract class CodecInst {
    public int payloadType;
    public int sampleRate;
    public int channels;
    public int bitRate;
    public short frameSamples;
    public boolean dtx;
}
