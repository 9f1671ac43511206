/*
 * Puts a chosen point value into HardwareLevel's static cache and marks it valid. CodecSelector
 * then reads that point instead of probing the device. After each test the cache is cleared.
 */
package com.netease.nrtc.voice.codecselect;

import static org.junit.Assert.assertEquals;

import com.netease.nrtc.hardware.HardwareLevel;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;

public class CodecSelectorTest {

    /**
     * point is written before initialized becomes true, so the cache never looks valid while it
     * still holds an older point.
     */
    private static void setCachedPoint(boolean initialized, int point) throws Exception {
        Field init = HardwareLevel.class.getDeclaredField("initialized");
        init.setAccessible(true);
        Field pt = HardwareLevel.class.getDeclaredField("point");
        pt.setAccessible(true);
        pt.setInt(null, point);
        init.setBoolean(null, initialized);
    }

    @After
    public void restore() throws Exception {
        // Marks the cache invalid again so later tests compute the level from the device.
        setCachedPoint(false, 0);
    }

    /**
     * A level-2 device (15 points) gets iLBC (5) when the software AEC is trusted, and otherwise
     * the priority list iLBC then G.711 (52).
     */
    @Test
    public void codecForLevelTwoDevice() throws Exception {
        // 15 points stands for a level-2 device in this test.
        setCachedPoint(true, 15);

        assertEquals(5, CodecSelector.selectCodec(true));
        assertEquals(52, CodecSelector.selectCodec(false));
    }
}
