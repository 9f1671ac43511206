package com.netease.nrtc.engine.rawapi;

import com.netease.nrtc.sdk.common.statistics.VoiceStatRX;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the last call, filled on leave: receive statistics per remote uid, the bytes
 * received and sent, and the voice send record.
 */
public final class RtcStatistic {
    public final Map<Long, VoiceStatRX> voiceStatRXMap = new HashMap<>();
    public final TrafficStat trafficStat = new TrafficStat();
    public final VoiceStatTX voiceStatTX = new VoiceStatTX();

    public static final class TrafficStat {
        public long RX;
        public long TX;
    }

    public static final class VoiceStatTX {
        public int record;
    }

    @Override
    public String toString() {
        return "RtcStatistic{rx:" + trafficStat.RX + ", tx:" + trafficStat.TX + ", voice_tx_record:"
                + voiceStatTX.record + ", voice_rx:" + voiceStatRXMap + "}";
    }
}
