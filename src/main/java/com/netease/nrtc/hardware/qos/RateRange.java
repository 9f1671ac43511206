package com.netease.nrtc.hardware.qos;

/**
 * A bit rate range in bit/s; 0 leaves the bound to the native engine.
 */
public final class RateRange {
    public int max;
    public int min;
    public int target;

    @Override
    public String toString() {
        return "[min:" + min + ", max:" + max + ", target:" + target + "]";
    }
}
