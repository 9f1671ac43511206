/*
 * Builds a packet with a ByteBuffer in big-endian order and runs it through unpackVer2. It then
 * checks each header field and the copied payload on the VideoPacket.
 */
package com.netease.nrtc.video2.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.netease.nrtc.video2.VideoPacket;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PacketFormatsTest {

    /**
     * A version-2 header of 24 bytes (length, connId, 640x480, codec 1, ssrc 0, seq 5, rotation
     * bits 2, pts 1000) followed by a 10-byte payload.
     */
    @Test
    public void unpacksVersion2Header() {
        byte[] payload = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        // 24 header bytes plus the 10-byte payload make the 34 bytes written below.
        ByteBuffer buf = ByteBuffer.allocate(34);
        // Field sizes are 4+8+2+2+1+1+1+1+4 = 24, matching the leading length value.
        buf.putInt(24).putLong(7L).putShort((short) 640).putShort((short) 480)
                .put((byte) 1).put((byte) 0).put((byte) 5).put((byte) 2).putInt(1000).put(payload);
        VideoPacket packet = new VideoPacket();
        // The target buffer is larger than the payload, so the unpacker copies into it and
        // dataLen, not data.length, gives the payload size.
        packet.data = new byte[64];

        // The returned value is the offset where unpacking stopped. 34 means the whole input was
        // consumed.
        int end = new PacketFormats.VersionedUnpacker().unpackVer2(buf.array(), 34, packet);

        assertEquals(34, end);
        assertEquals(7L, packet.connId);
        assertEquals(640, packet.width);
        assertEquals(480, packet.height);
        assertEquals(5, packet.seqNum);
        // The rotation byte 2 becomes 180 in packet.rotate.
        assertEquals(180, packet.rotate);
        assertEquals(1000, packet.pts);
        assertEquals(10, packet.dataLen);
        assertArrayEquals(payload, Arrays.copyOf(packet.data, 10));
    }
}
