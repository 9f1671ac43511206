/*
 * Decodes received video packet byte arrays into VideoPacket fields, using one of three header
 * layouts that the caller picks through the unpackVerN method. Each method rewraps one shared
 * BitStream and reads the header fields in order. It then checks through checkRange that the
 * payload range fits inside message and len, and copies the payload into packet.data. Each method
 * returns the stream position after the payload, or -1 after logging if any read or the range
 * check throws; packet may then be partly filled.
 */
package com.netease.nrtc.video2.packet;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.io.BitStream;
import com.netease.nrtc.video2.VideoPacket;

import java.nio.ByteBuffer;

public final class PacketFormats {
    /**
     * The container for {@link VideoPacket} packing/unpacking.
     */
    public static final class PacketBuffers {
        public ByteBuffer scratchBuffer = ByteBuffer.allocateDirect(1);
        public BitStream bitStream = new BitStream();
    }

    public static final class VersionedUnpacker {

        /**
         * The BitStream used to [de]serialize bits.
         */
        private BitStream bitStream = new BitStream();

        /**
         * Layout 0 stores the payload length itself rather than a header length, and the payload
         * starts where the header reads end.
         */
        public final int unpackVer0(byte[] message, int len, VideoPacket packet) {
            try {
                bitStream.wrap(message);
                packet.dataLen = bitStream.readInt();
                packet.connId = bitStream.readLong();
                packet.width = (short) bitStream.readInt();
                packet.height = (short) bitStream.readInt();
                checkRange(bitStream.position, packet.dataLen, len, message);
                bitStream.readBytes(packet.data, packet.dataLen);
                return bitStream.position;
            } catch (Exception e) {
                Trace.error("VideoPacket_J", "unpackVer0 error, in->" + len + ", error->" + e.getMessage());
                return -1;
            }
        }

        public final int unpackVer1(byte[] message, int len, VideoPacket packet) {
            try {
                bitStream.wrap(message);
                // The leading int is the header length, so the payload length is what remains of
                // len; e.g. len 120 with a header of 24 gives 96.
                packet.dataLen = len - bitStream.readInt();
                packet.connId = bitStream.readLong();
                packet.width = bitStream.readShort();
                packet.height = bitStream.readShort();

                packet.codecType = bitStream.readByte();
                packet.ssrc = bitStream.readByte();
                packet.seqNum = bitStream.readByte();

                // This byte is read only to advance past it; layout 1 carries no rotation.
                bitStream.readByte();
                packet.pts = bitStream.readInt();
                checkRange(bitStream.position, packet.dataLen, len, message);
                bitStream.readBytes(packet.data, packet.dataLen);
                return bitStream.position;
            } catch (Exception e) {
                Trace.error("VideoPacket_J", "unpackVer1 error, in->" + len + ", error->" + e.getMessage());
                return -1;
            }
        }

        public final int unpackVer2(byte[] message, int len, VideoPacket packet) {
            try {
                bitStream.wrap(message);
                int headerLen = bitStream.readInt();
                packet.dataLen = len - headerLen;
                packet.connId = bitStream.readLong();
                packet.width = bitStream.readShort();
                packet.height = bitStream.readShort();

                packet.codecType = bitStream.readByte();
                packet.ssrc = bitStream.readByte();
                packet.seqNum = bitStream.readByte();

                // Only the low two bits encode rotation in quarter turns; e.g. 0x06 masks to 2,
                // giving 180 degrees.
                byte rotateBits = (byte) (bitStream.readByte() & 0x03);
                int rotate = 0;
                switch (rotateBits) {
                    case 0:
                        rotate = 0;
                        break;
                    case 1:
                        rotate = 90;
                        break;
                    case 2:
                        rotate = 180;
                        break;
                    case 3:
                        rotate = 270;
                        break;
                }
                packet.rotate = rotate;
                packet.pts = bitStream.readInt();
                // the data starts right after the header
                checkRange(headerLen, packet.dataLen, len, message);
                // Seeking to headerLen skips any header bytes beyond the fields read here, so
                // longer headers still decode.
                bitStream.position = headerLen;
                bitStream.readBytes(packet.data, packet.dataLen);
                return bitStream.position;
            } catch (Exception e) {
                Trace.error("VideoPacket_J", "unpackVer2 error, in->" + len + ", error->" + e.getMessage());
                return -1;
            }
        }

        /**
         * Rejects the range unless offset, count and len are non-negative, len is at most
         * message.length, and offset + count is at most len. For example, with len 100, offset 24
         * and count 76 pass while count 77 fails. The test is written as offset > len - count so
         * no sum can overflow.
         */
        private static void checkRange(int offset, int count, int len, byte[] message) {
            if (offset < 0 || count < 0 || len < 0 || len > message.length || offset > len - count) {
                throw new IllegalArgumentException("invalid data range, offset->" + offset + ", count->" + count);
            }
        }
    }
}
