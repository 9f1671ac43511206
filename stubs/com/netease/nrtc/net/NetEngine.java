// Stand-in for the native network engine behind JNI (libnrtc_network.so, NRTC/TURN servers): no
// server is reached. join/leave/reconnect only move the connection state (1 = connected), and no
// callback is ever raised.
package com.netease.nrtc.net;

import java.util.concurrent.atomic.AtomicInteger;

public final class NetEngine {
    public final AtomicInteger state = new AtomicInteger(0);
    private final Callback callback;
    private boolean initialized;

    public interface Callback {
        void onProtocolIncompatible(int reason);

        void onPeerDisconnected();

        void onDisconnectServer();

        void onUserLeave(long uid, int reason);

        void onCallEstablished(rtc_parameter param);

        void onUserJoin(long uid, user_info info);

        void onConnectedServer(auth_result result);

        void onNetChange(long uid, int level);

        void onReceiveNotify(byte[] data, long uid);

        void onSelfLeave();

        void onP2PState(int state);

        int adjustVoiceBitrate(int rate);

        int adjustVoicePacketSize(int count);

        int adjustVideoBitrate(int rate);

        void onStartLiveResult(int result);

        void onStopLiveResult(int result);

        void onReceiveAudio(byte[] data, long uid, int timestamp, int size);

        void onReceiveVideo(byte[] data, long uid, int seq, int size);

        void onPeerNetTypeChange(int type);
    }

    public NetEngine(Callback callback) {
        this.callback = callback;
    }

    public boolean init() {
        initialized = true;
        return true;
    }

    public boolean join(net_config config) {
        if (!initialized || config == null) {
            return false;
        }
        state.set(1);
        return true;
    }

    public boolean leave() {
        state.set(0);
        return true;
    }

    public boolean reconnect() {
        return state.get() == 1;
    }

    public void switchMode(int mode) {
    }

    /**
     * Received and sent bytes; nothing passes through this stand-in.
     */
    public long[] queryTraffic(int freeze, int gap, int out) {
        return new long[]{0L, 0L};
    }

    public static boolean startLive(String url) {
        return url != null && !url.isEmpty();
    }

    public static boolean stopLive() {
        return true;
    }
}
