package com.netease.nrtc.video2;

/**
 * One received video packet; data is sized by the caller for the largest payload.
 */
public final class VideoPacket {
    public int dataLen;
    public long connId;
    public short width;
    public short height;
    public byte codecType;
    public byte ssrc;
    public byte seqNum;
    public int rotate;
    public int pts;
    public byte[] data;
}
