package com.netease.nrtc.video2.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VideoSizeTest {

    /**
     * 640x480 is 307200 pixels, level 4, which maps to preset 6 (640x480@15); its ratio is 4:3 (key
     * 4), and 1280x720 is 16:9 (key 6).
     */
    @Test
    public void presetAndRatioForSize() {
        int level = CodecPolicy.getResolutionLevel(640, 480);
        int profile = CodecPolicy.mapLevelToProfile(level, 1);

        assertEquals(4, level);
        assertEquals(6, profile);
        assertEquals("640x480@15", ResolutionPresets.getPreset(profile).toString());
        assertEquals(4, AspectRatioTable.findClosestRatio(640, 480));
        assertEquals(6, AspectRatioTable.findClosestRatio(1280, 720));
    }
}
