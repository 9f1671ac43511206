// Stand-in for the static JNI entry points of the native network library (libnrtc_network.so):
// nothing is sent; version() is the protocol version this Java side speaks.
package com.netease.nrtc.net;

public final class Netlib {

    private Netlib() {
    }

    public static int version() {
        return 24;
    }

    public static void setAudioRateAndRttThreshold(int max, int min, int rttMax, int rttMin) { }

    public static void setVideoRateThreshold(int target, int max, int min) { }

    public static void setVideoQuality(int quality) { }

    public static void sendAudio(byte[] data, int size, int seq) { }

    public static void sendVideo(byte[] data, int size, int seq) { }

    public static void sendNotify(byte[] data, int size, long uid) { }

    public static void setLiveUrl(String url) { }
}
