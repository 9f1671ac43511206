// Stand-in for the native voice engine behind JNI (libnrtc_engine.so): an in-JVM fake that keeps
// the state the Java side sets and reads back (handle, channels, playout, mute, send codec), and
// answers 0 (success) without processing any audio.
package com.netease.nrtc.voice;

import java.util.HashSet;
import java.util.Set;

public final class VoiceEngineNative {
    public long nativeHandle;
    private int refCount;
    private final Set<Long> channels = new HashSet<>();
    private final Set<Long> playing = new HashSet<>();
    private boolean mute;
    private boolean reportSpeaker;
    private boolean sending;
    private boolean mixing;

    /**
     * create makes the engine when there is none; otherwise a reference is taken only on an
     * existing engine. Each acquire is paired with release.
     */
    public synchronized boolean acquire(boolean create) {
        if (nativeHandle == 0) {
            if (!create) {
                return false;
            }
            // No native engine is made here: the handle is this object's identity hash with the
            // low bit set, so it is never 0, which means no engine.
            nativeHandle = System.identityHashCode(this) | 1L;
        }
        refCount++;
        return true;
    }

    public synchronized void release() {
        if (refCount > 0 && --refCount == 0) {
            nativeHandle = 0;
            channels.clear();
            playing.clear();
        }
    }

    public synchronized void createChannel(long uid) { channels.add(uid); }
    public synchronized void deleteChannel(long uid) { channels.remove(uid); playing.remove(uid); }
    public synchronized void startChannelPlayout(long uid) { playing.add(uid); }
    public synchronized void stopChannelPlayout(long uid) { playing.remove(uid); }
    public synchronized void setMute(boolean muted) { mute = muted; }

    public synchronized void notifyAudioRouter(long h, int route) { }
    public synchronized void setSendCodecRate(long h, long rate) { }
    public synchronized int adjustPacketSize(long h, boolean decrease) { return 0; }
    public synchronized void receivePacket(long h, long uid, byte[] data, int offset, int len, long ts) { }
    public synchronized boolean playing(long h, long uid) { return playing.contains(uid); }
    public synchronized boolean isMute(long h) { return mute; }
    public synchronized int initAudioParameters(long h, int sampleRate, int channels, boolean builtinAec,
                                                boolean builtinNs, boolean sdkAec, boolean sdkNs, boolean stereo) {
        return sampleRate > 0 && channels > 0 ? 0 : -1;
    }
    /**
     * Statistics never come back from this stub: both calls return false and leave the array as it
     * was.
     */
    public synchronized boolean getSendChannelStatistics(long h, int[] stats) { return false; }
    public synchronized boolean getReceiveChannelStatistics(long h, long uid, int[] stats) { return false; }
    public synchronized void setReportSpeaker(long h, boolean enabled) { reportSpeaker = enabled; }
    public synchronized boolean isReportSpeakerEnabled(long h) { return reportSpeaker; }
    public synchronized void setOsCategory(long h, int category) { }
    public synchronized void setMixingStreamVolume(long h, float volume) { }
    public synchronized void setDtx(long h, boolean dtx) { }
    public synchronized int startAudioMixing(long h, String path, boolean replace, boolean local, int cycle,
                                             float volume) {
        mixing = true;
        return 0;
    }
    public synchronized int stopAudioMixing(long h) {
        boolean was = mixing;
        mixing = false;
        return was ? 0 : -1;
    }
    public synchronized void pauseAudioMixing(long h) { }
    public synchronized void resumeAudioMixing(long h) { }
    public synchronized void setSendCodec(long h, int type, int sampleRate, int packetSize, int channels,
                                          int bitrate, boolean dtx) { }
    public synchronized void setEngineManualMode(long h, int type, int sampleRate) { }
    public synchronized int startSend(long h) { sending = true; return 0; }
    public synchronized int stopSend(long h) { sending = false; return 0; }
    public synchronized void startPlayout(long h) { playing.addAll(channels); }
    public synchronized void stopPlayout(long h) { playing.clear(); }
}
