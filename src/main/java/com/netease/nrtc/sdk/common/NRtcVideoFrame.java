package com.netease.nrtc.sdk.common;

/**
 * A video frame handed to the app's frame filter.
 */
public class NRtcVideoFrame {
}
