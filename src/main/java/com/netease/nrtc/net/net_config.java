/*
 * Plain field holder with no behaviour: every field starts at Java's default of 0, false or null
 * and keeps whatever the caller sets, so a setting left unset goes to the engine as that default.
 * Fields cover connection and proxy, logging, media, network thresholds, device and bypass
 * streaming.
 */
package com.netease.nrtc.net;

/**
 * The join parameters handed to the network engine.
 */
public final class net_config {
    public int checkproxy;
    public int client_type;
    public int peer_client_type;
    public int app_key_source;
    public String proxyip;
    public String turnip;
    public String id;
    public String channel;
    public int checkp2p;
    public boolean double_tunnel;
    public boolean use_net_proxy;
    public String net_proxy_scheme;
    public String net_proxy_username;
    public String net_proxy_password;
    public String net_proxy_address;
    public int checkpull;
    public String log_path;
    public String client_name;
    public int log_level;
    public int video_parameter;
    public int video_resolution;
    public int audio_parameter;
    public int voip_mode;
    public String encrypt_token;
    public int encrypt_type;
    public int net_type;
    /**
     * These thresholds and the RTT and weight fields below are the kinds of value RateController
     * returns, each 0 there when nothing was configured.
     */
    public int bandwidth_threshold;
    public int packetloss_threshold;
    public int codec_rate_max_threshold;
    public int codec_rate_min_threshold;
    public int rate_down_weight;
    public int rate_up_weight;
    public int rtt_max_threshold;
    public int rtt_min_threshold;
    public int isp_type;
    public int os_type;
    public int screen_resolution;
    public boolean support_audio_record;
    public boolean support_video_record;
    public boolean multi_user;
    public boolean bypass_is_host;
    public boolean support_bypass_rtmp;
    public String bypass_rtmp_url;
    public int participant_mode;
    public boolean audio_high_quality;
}
