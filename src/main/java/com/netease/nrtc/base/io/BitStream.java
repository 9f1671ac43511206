package com.netease.nrtc.base.io;

/**
 * Reads big-endian values from a wrapped byte array. position is the index of the next byte; it may
 * be moved by the caller. Reading past the end throws ArrayIndexOutOfBoundsException.
 */
public final class BitStream {
    public int position;
    private byte[] buffer;

    public void wrap(byte[] buffer) {
        this.buffer = buffer;
        this.position = 0;
    }

    public byte readByte() {
        return buffer[position++];
    }

    public short readShort() {
        return (short) ((readByte() & 0xff) << 8 | (readByte() & 0xff));
    }

    public int readInt() {
        return (readShort() & 0xffff) << 16 | (readShort() & 0xffff);
    }

    public long readLong() {
        return ((long) readInt()) << 32 | (readInt() & 0xffffffffL);
    }

    public void readBytes(byte[] dst, int count) {
        System.arraycopy(buffer, position, dst, 0, count);
        position += count;
    }
}
