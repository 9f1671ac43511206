/*
 * Maps a codec name string to its integer type code; any name not listed, like "i420", yields 3.
 */
package com.netease.nrtc.video2.packet;

public final class CodecTypeMapper {
    /**
     * 根据codec的名称，获取对应的Type
     *
     * @param name codec的名称
     * @return codec的Type，未知名称按i420处理
     */
    public static int codecTypeOf(String name) {
        // A null name throws NullPointerException, because a Java string switch calls hashCode on
        // it.
        switch (name) {
            case "i420":
                return 3;
            case "openh264":
                return 1;
            case "ffmpeg":
                return 2;
            case "hw_h264":
                return 4;
            default:
                return 3;
        }
    }
}
