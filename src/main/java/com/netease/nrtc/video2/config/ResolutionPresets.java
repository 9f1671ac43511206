/*
 * Maps keys 1 to 11 to fixed resolutions from 176x144 up to 1920x1080, the same keys CodecPolicy
 * returns as profiles.
 */
package com.netease.nrtc.video2.config;

import java.util.HashMap;

public final class ResolutionPresets {
    static HashMap presets;

    /**
     * Keys outside 1 to 11 fall back to 4 (352x288).
     */
    public static Resolution getPreset(int key) {
        // Runs on every lookup; after the first call it only takes the class lock and finds the
        // map already built.
        initPresets();
        // getPreset(6) gives 640x480@15, while 0 or 12 gives the 352x288 fallback.
        if (key <= 0 || key > 11) {
            return (Resolution) presets.get(Integer.valueOf(4));
        } else {
            return (Resolution) presets.get(Integer.valueOf(key));
        }
    }

    private static synchronized void initPresets() {
        synchronized (ResolutionPresets.class) {
            // Filled once under the class lock; later calls leave the map as it is.
            if (presets == null) {
                presets = new HashMap();
                presets.put(Integer.valueOf(1), new Resolution(176, 144));
                presets.put(Integer.valueOf(2), new Resolution(240, 160));
                presets.put(Integer.valueOf(3), new Resolution(320, 240));
                presets.put(Integer.valueOf(4), new Resolution(352, 288));
                presets.put(Integer.valueOf(5), new Resolution(480, 320));
                presets.put(Integer.valueOf(6), new Resolution(640, 480));
                presets.put(Integer.valueOf(7), new Resolution(720, 480));
                presets.put(Integer.valueOf(8), new Resolution(800, 480));
                presets.put(Integer.valueOf(9), new Resolution(960, 720));
                presets.put(Integer.valueOf(10), new Resolution(1280, 720));
                presets.put(Integer.valueOf(11), new Resolution(1920, 1080));
            }
        }
    }
}
