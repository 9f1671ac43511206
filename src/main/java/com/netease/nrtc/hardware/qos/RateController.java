/*
 * A lazily created singleton: configure stores the join's optional parameters and reads the local
 * network type, and each later setter stores its value and calls update. update rebuilds the audio
 * and video ranges from the local type and the video cap, compares them field by field with the
 * previous ones and calls the listener only on a difference; configure rebuilds without notifying.
 * Every public method is synchronized on the instance, so a getter never sees half an update.
 * Until configure runs, the threshold, weight and RTT getters return 0.
 */
package com.netease.nrtc.hardware.qos;

import android.content.Context;

import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.hardware.net.NetworkType;

/**
 * Process-wide rate settings for the call: RTT thresholds, audio and video bit rates and the audio
 * packet interval, chosen by the local network type (10 Wi-Fi, 20 4G, 30 3G, 40 2G) from the
 * join's optional parameters. A value of 0 leaves the choice to the native engine. The listener
 * hears of each change of the audio or video range.
 */
public final class RateController {

    /**
     * update is the only caller here and always passes sipMsg false; the two flags say which range
     * differs from the one before.
     */
    public interface Listener {
        void onRateChanged(boolean sipMsg, boolean audioChanged, boolean videoChanged);
    }

    private static RateController instance;

    private Listener listener;
    /**
     * The local type from NetworkType.get at configure; it picks the RTT range and both bit rates.
     */
    private int netType;
    private int peerNetType;
    private RtcConfig.NetOptionalParam netParam;
    private RtcConfig.AudioOptionalParam audioParam;
    private RtcConfig.VideoOptionalParam videoParam;
    private int maxVideoBitrate;
    private int audioCodec;
    private boolean audioHighQuality;
    /**
     * Replaced by a new object on each update and never changed in place by this class, so a range
     * handed out earlier keeps its old values.
     */
    private RateRange audioRate = new RateRange();
    private RateRange videoRate = new RateRange();

    public static synchronized RateController getInstance() {
        if (instance == null) {
            instance = new RateController();
        }
        return instance;
    }

    /**
     * Rebuilds without notifying, so the listener hears only of later changes.
     */
    public synchronized void configure(Context context, RtcConfig.NetOptionalParam net,
                                       RtcConfig.AudioOptionalParam audio, RtcConfig.VideoOptionalParam video) {
        netType = NetworkType.get(context);
        netParam = net;
        audioParam = audio;
        videoParam = video;
        update(false);
    }

    /**
     * add registers the listener; otherwise it is removed if it is the registered one.
     */
    public synchronized void setListener(Listener l, boolean add) {
        if (add) {
            listener = l;
        } else if (listener == l) {
            listener = null;
        }
    }

    /**
     * The remote type only affects getPacketInterval; the range rebuild that follows depends on
     * local values alone.
     */
    public synchronized void setPeerNetType(int type) {
        peerNetType = type;
        update(true);
    }

    /**
     * Example: a configured video max of 800000 with a cap of 500000 gives 500000; a cap of
     * 1000000 leaves 800000; with no configured rate the cap becomes max and target.
     */
    public synchronized void setMaxVideoBitrate(int bitrate) {
        maxVideoBitrate = bitrate;
        update(true);
    }

    public synchronized void setAudioCodec(int codec, boolean highQuality) {
        audioCodec = codec;
        audioHighQuality = highQuality;
        update(true);
    }

    /**
     * Back to the freshly constructed state; configure must run again before the parameter getters
     * return anything but 0.
     */
    public synchronized void release() {
        listener = null;
        netType = peerNetType = maxVideoBitrate = audioCodec = 0;
        audioHighQuality = false;
        netParam = null;
        audioParam = null;
        videoParam = null;
        audioRate = new RateRange();
        videoRate = new RateRange();
    }

    public synchronized RateRange getAudioRate() {
        return audioRate;
    }

    public synchronized RateRange getVideoRate() {
        return videoRate;
    }

    public synchronized int getNetType() {
        return netType;
    }

    /**
     * 0 when no net parameters were given or the local type has no RTT range.
     */
    public synchronized int getRttMaxThreshold() {
        RtcConfig.RttRange rtt = rtt();
        return rtt == null ? 0 : rtt.max;
    }

    public synchronized int getRttMinThreshold() {
        RtcConfig.RttRange rtt = rtt();
        return rtt == null ? 0 : rtt.min;
    }

    public synchronized int getBandwidthThreshold() {
        return netParam == null || netParam.threshold == null ? 0 : netParam.threshold.bandwidthThreshold;
    }

    public synchronized int getPacketLossThreshold() {
        return netParam == null || netParam.threshold == null ? 0 : netParam.threshold.packetLossThreshold;
    }

    public synchronized int getRateDownWeight() {
        return audioParam == null || audioParam.weight == null ? 0 : audioParam.weight.down;
    }

    public synchronized int getRateUpWeight() {
        return audioParam == null || audioParam.weight == null ? 0 : audioParam.weight.up;
    }

    /**
     * No quality level is imposed by rate control.
     */
    public synchronized int getVideoQuality() {
        return 0;
    }

    /**
     * The audio packet interval in ms for the slower of the two sides: 20 on Wi-Fi, 30 on 4G, 40 on
     * 3G, 50 on 2G, and 0 when neither type is known.
     */
    public synchronized int getPacketInterval() {
        // Example: local Wi-Fi (10) and remote 3G (30) give max 30, so 40 ms; both at 0 give 0.
        switch (Math.max(netType, peerNetType)) {
            case 10:
                return 20;
            case 20:
                return 30;
            case 30:
                return 40;
            case 40:
                return 50;
            default:
                return 0;
        }
    }

    /**
     * Null, which the callers read as 0, when there are no net parameters or the type is not one
     * of the four.
     */
    private RtcConfig.RttRange rtt() {
        if (netParam == null) {
            return null;
        }
        switch (netType) {
            case 10:
                return netParam.rttWifi;
            case 20:
                return netParam.rtt4G;
            case 30:
                return netParam.rtt3G;
            case 40:
                return netParam.rtt2G;
            default:
                return null;
        }
    }

    private void update(boolean notify) {
        RtcConfig.Bitrate audio = null;
        if (audioParam != null) {
            switch (netType) {
                case 10:
                    audio = audioParam.bitrateWifi;
                    break;
                case 20:
                    audio = audioParam.bitrate4G;
                    break;
                case 30:
                    audio = audioParam.bitrate3G;
                    break;
                case 40:
                    audio = audioParam.bitrate2G;
                    break;
                default:
                    break;
            }
        }
        RtcConfig.Bitrate video = null;
        if (videoParam != null) {
            // Video has only a Wi-Fi and a cellular rate: 10 picks Wi-Fi, any larger type
            // cellular, 0 or less none.
            video = netType == 10 ? videoParam.bitrateWifi : netType > 10 ? videoParam.bitrateCellular : null;
        }
        RateRange newAudio = new RateRange();
        // Audio max and target are equal; min is never set and stays 0.
        newAudio.max = newAudio.target = audio == null ? 0 : audio.value;
        RateRange newVideo = new RateRange();
        newVideo.max = video == null ? 0 : video.value;
        // The cap only lowers a configured max, or supplies one when none was configured.
        if (maxVideoBitrate > 0 && (newVideo.max == 0 || maxVideoBitrate < newVideo.max)) {
            newVideo.max = maxVideoBitrate;
        }
        newVideo.target = newVideo.max;
        boolean audioChanged = !same(audioRate, newAudio);
        boolean videoChanged = !same(videoRate, newVideo);
        audioRate = newAudio;
        videoRate = newVideo;
        if (notify && listener != null && (audioChanged || videoChanged)) {
            listener.onRateChanged(false, audioChanged, videoChanged);
        }
    }

    private static boolean same(RateRange a, RateRange b) {
        return a.max == b.max && a.min == b.min && a.target == b.target;
    }
}
