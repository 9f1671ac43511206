/*
 * Holds fixed capabilities for a few devices identified by manufacturer and board. deviceFeatures
 * maps each listed device id to a bit mask, and hasFeature tests that mask only while the static
 * active switch is on. The getters return preview format, color formats, preview data size and
 * hardware codec names from hwParams or hwCodecNames. Each getter throws RuntimeException for any
 * device its switch does not list. The maps are filled once at class load and only read
 * afterwards.
 */
package com.netease.nrtc.hardware;

import android.os.Build;

import com.netease.nrtc.base.Trace;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is a super tool for the 'Special Device',
 * then maybe you can add the device to white list and set the features of the device here.
 * NOTE: the public API is thread safe.
 */
public final class Monster {

    // hardware codec names used by the SKYWORTH device
    private static final HashMap hwCodecNames = new HashMap() {{
        put(16L, "OMX.hisi.video.encoder");
        put(32L, "OMX.hisi.video.decoder");
    }};

    /**
     * The getters read entries by key with unchecked casts, so each value's type must match its
     * getter: Integer for the int getters, String for the codec names.
     */
    private static final HashMap hwParams = new HashMap() {{
        put(1L, 20);
        put(2L, 19);
        put(4L, 19);
        put(8L, 12 * 8);
        put(16L, "OMX.MS.AVC.Encoder");
        put(32L, "OMX.MS.AVC.Decoder");
        put(512L, false);
    }};

    /**
     * 1023 sets bits 0 through 9, while 304 is 256 + 32 + 16.
     */
    private static final HashMap deviceFeatures = new HashMap() {{
        put("ZTE Corporation#9280MC", 1023L);
        put("ZTE#9280MC", 1023L);
        put("ZTE Corporation#Mstar mso9280", 1023L);
        put("ZTE#Mstar mso9280", 1023L);
        put("SKYWORTH#HISILICON-HI3798M", 304L);
    }};

    // device identification
    private static final String deviceId = Build.MANUFACTURER + "#" + Build.BOARD;

    // public API-------------------------------------------------------------
    public static boolean isActive() {
        return active.get();
    }

    public static void setActive(boolean active) {
        Trace.info("Monster_J", "activate the monster : " + active);
        Monster.active.set(active);
    }

    /**
     * True only when active, listed, and every bit of flags is set in the mask. For the SKYWORTH
     * id (304), flags 48 pass because 304 & 48 == 48, while flags 1 fail. Flags 0 pass for any
     * listed device while active.
     */
    public static boolean hasFeature(long flags) {
        return active.get() && deviceFeatures.containsKey(deviceId) &&
                (((long) deviceFeatures.get(deviceId) & flags) == flags);
    }

    /**
     * Unlike hasFeature, ignores the active switch.
     */
    public static boolean isListedDevice() {
        return deviceFeatures.containsKey(deviceId);
    }

    public static int getPreviewFormat() {
        // deviceId is a string concatenation and never null, so this switch cannot throw
        // NullPointerException. Only the four ZTE ids reach a value here. The listed SKYWORTH id
        // falls to default and throws, as it also does in the two color-format getters and
        // getPreviewDataSize.
        switch (deviceId) {
            case "ZTE Corporation#9280MC":
            case "ZTE#9280MC":
            case "ZTE Corporation#Mstar mso9280":
            case "ZTE#Mstar mso9280":
                return (int) hwParams.get(1L);
            default:
                throw new RuntimeException("monster can not find video preview format!");
        }
    }

    public static int getEncoderColorFormat() {
        switch (deviceId) {
            case "ZTE Corporation#9280MC":
            case "ZTE#9280MC":
            case "ZTE Corporation#Mstar mso9280":
            case "ZTE#Mstar mso9280":
                return (int) hwParams.get(2L);
            default:
                throw new RuntimeException("monster can not find video hw encoder color format!");
        }
    }

    public static int getDecoderColorFormat() {
        switch (deviceId) {
            case "ZTE Corporation#9280MC":
            case "ZTE#9280MC":
            case "ZTE Corporation#Mstar mso9280":
            case "ZTE#Mstar mso9280":
                return (int) hwParams.get(4L);
            default:
                throw new RuntimeException("monster can not find video hw decoder color format!");
        }
    }

    public static int getPreviewDataSize() {
        switch (deviceId) {
            case "ZTE Corporation#9280MC":
            case "ZTE#9280MC":
            case "ZTE Corporation#Mstar mso9280":
            case "ZTE#Mstar mso9280":
                return (int) hwParams.get(8L);
            default:
                throw new RuntimeException("monster can not find video preview data size!");
        }
    }

    /**
     * The SKYWORTH id takes its name from hwCodecNames and the ZTE ids take theirs from hwParams,
     * both under key 16.
     */
    public static String getHwEncoder() {
        switch (deviceId) {
            case "ZTE Corporation#9280MC":
            case "ZTE#9280MC":
            case "ZTE Corporation#Mstar mso9280":
            case "ZTE#Mstar mso9280":
                return (String) hwParams.get(16L);
            case "SKYWORTH#HISILICON-HI3798M":
                return (String) hwCodecNames.get(16L);
            default:
                throw new RuntimeException("monster can not find video hw encoder!");
        }
    }

    public static String getHwDecoder() {
        switch (deviceId) {
            case "ZTE Corporation#9280MC":
            case "ZTE#9280MC":
            case "ZTE Corporation#Mstar mso9280":
            case "ZTE#Mstar mso9280":
                return (String) hwParams.get(32L);
            case "SKYWORTH#HISILICON-HI3798M":
                return (String) hwCodecNames.get(32L);
            default:
                throw new RuntimeException("monster can not find video hw decoder!");
        }
    }

    /**
     * Starts false, so hasFeature returns false until setActive(true). Though declared last, it is
     * set during class loading, before any method can run.
     */
    private static AtomicBoolean active = new AtomicBoolean(false);
}
