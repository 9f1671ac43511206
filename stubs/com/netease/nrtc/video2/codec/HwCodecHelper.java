// Stand-in for the engine's hardware H.264 codec helper: looks for non-software "video/avc" codecs
// in MediaCodecList and keeps the encoder/decoder switches.
package com.netease.nrtc.video2.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class HwCodecHelper {
    private static boolean hwEncoder;
    private static boolean hwDecoder;
    private static boolean encoderEnabled;
    private static boolean decoderEnabled;
    private static boolean encoderAuto = true;
    private static boolean decoderAuto = true;

    private HwCodecHelper() {
    }

    public static synchronized void init() {
        encoderEnabled = decoderEnabled = false;
        encoderAuto = decoderAuto = true;
    }

    public static synchronized void prepare() {
        hwEncoder = hwDecoder = false;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                String name = info.getName();
                if (name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        if (info.isEncoder()) {
                            hwEncoder = true;
                        } else {
                            hwDecoder = true;
                        }
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    public static synchronized boolean isHardwareSupported() {
        return (hwEncoder && (encoderEnabled || encoderAuto)) || (hwDecoder && (decoderEnabled || decoderAuto));
    }

    public static synchronized void enableEncoder() {
        encoderEnabled = true;
        encoderAuto = false;
    }

    public static synchronized void disableEncoder() {
        encoderEnabled = false;
        encoderAuto = false;
    }

    public static synchronized void enableDecoder() {
        decoderEnabled = true;
        decoderAuto = false;
    }

    public static synchronized void disableDecoder() {
        decoderEnabled = false;
        decoderAuto = false;
    }

    public static synchronized boolean isHwEncoderSupported() {
        return hwEncoder;
    }

    public static synchronized boolean isHwDecoderSupported() {
        return hwDecoder;
    }

    public static synchronized boolean isAutoEncoderMode() {
        return encoderAuto;
    }

    public static synchronized boolean isAutoDecoderMode() {
        return decoderAuto;
    }
}
