package com.netease.nrtc.sdk.common;

/**
 * An audio frame handed to the app's frame filter.
 */
public class NRtcAudioFrame {
}
