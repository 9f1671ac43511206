/*
 * Plain holder of the negotiated values with no logic besides toString, which prints all seven
 * fields.
 */
package com.netease.nrtc.net;

/**
 * What both sides agreed on when the call was established.
 */
public final class rtc_parameter {
    public int audio_parameter;
    public int video_parameter;
    public int video_resolution;
    public int my_protocal_version;
    public int other_protocal_version;
    public int other_screen_resolution;
    public int other_net_type;

    @Override
    public String toString() {
        // Log labels differ from the field names, e.g. my_protocal_version prints as my_protocol,
        // so log searches need the label.
        return "rtc_parameter{audio:" + audio_parameter + ", video:" + video_parameter
                + ", resolution:" + video_resolution + ", my_protocol:" + my_protocal_version
                + ", other_protocol:" + other_protocal_version + ", other_screen:" + other_screen_resolution
                + ", other_net:" + other_net_type + "}";
    }
}
