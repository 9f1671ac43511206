package com.netease.nrtc.hardware;

public final class DeviceAbility {

    private DeviceAbility() {
    }

    /**
     * The video ability, 1 to 10, is the device's hardware level.
     */
    public static int getDefaultVideoAbility() {
        return HardwareLevel.getLevel();
    }
}
