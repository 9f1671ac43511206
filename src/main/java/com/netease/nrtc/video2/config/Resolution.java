/*
 * Immutable width and height with a frame rate fixed at 15, printed for example as 640x480@15.
 */
package com.netease.nrtc.video2.config;

public final class Resolution {
    public final int frameRate;
    public final int height;
    public final int width;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
        this.frameRate = 15;
    }

    public final String toString() {
        return this.width + "x" + this.height + "@" + this.frameRate;
    }
}
