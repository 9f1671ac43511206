package com.netease.nrtc.engine;

final class SystemTimeManager {
    /**
     * SystemClock.elapsedRealtime() when the last engine was created.
     */
    static long startTime;
}
