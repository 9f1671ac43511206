package com.netease.nrtc.engine.rawapi;

/**
 * Where the video of uid is drawn.
 */
public final class RtcVideoCanvasConfig {
    public long uid;
    public Canvas canvas;
    public boolean mirror;
    public int scalingType;

    /**
     * A render target; attached while it shows a user's video.
     */
    public interface Canvas {
        boolean attached();

        long attachedId();
    }
}
