package com.netease.nrtc.base.common;

/**
 * Resources that the video channels of one manager share; handed from the manager to each channel.
 */
public final class SharedResource {
}
