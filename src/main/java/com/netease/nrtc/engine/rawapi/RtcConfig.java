package com.netease.nrtc.engine.rawapi;

import java.util.List;

/**
 * The channel to join and the optional network, audio and video tuning. turn is a list of server
 * groups, each a list of "host:port" strings; proxy is a list of proxy strings.
 */
public final class RtcConfig {
    public int rtcMode;
    public long userId;
    public List turn;
    public List proxy;
    public long channel;
    public int userType;
    public int peerUserType;
    public int appKeyChannel;
    public String encryptToken;
    public int encrypt_type;
    public NetOptionalParam netOptionalParam;
    public AudioOptionalParam audioOptionalParam;
    public VideoOptionalParam videoOptionalParam;

    public static final class RttRange {
        public int min;
        public int max;
    }

    public static final class Switch {
        public boolean enable;
    }

    public static final class Threshold {
        public int bandwidthThreshold;
        public int packetLossThreshold;
    }

    public static final class NetworkProxy {
        public String scheme;
        public String userName;
        public String userPassword;
        public String host;
        public int port;
    }

    /**
     * A bit rate in bit/s, and an operation code passed along with it.
     */
    public static final class Bitrate {
        public int value;
        public int operation;
    }

    public static final class Weight {
        public int up;
        public int down;
    }

    public static final class NetOptionalParam {
        public RttRange rtt2G;
        public RttRange rtt3G;
        public RttRange rtt4G;
        public RttRange rttWifi;
        public Switch p2p;
        public Switch dTunnel;
        public Threshold threshold;
        public NetworkProxy networkProxy;
    }

    public static final class AudioOptionalParam {
        public Bitrate bitrate2G;
        public Bitrate bitrate3G;
        public Bitrate bitrate4G;
        public Bitrate bitrateWifi;
        public Weight weight;
    }

    public static final class VideoOptionalParam {
        public Bitrate bitrateCellular;
        public Bitrate bitrateWifi;
        public Bitrate bitrateEthernet;
    }
}
