package com.netease.nrtc.hardware;

public final class RotationUtils {

    private RotationUtils() {
    }

    /**
     * A display rotation index (0 to 3, as Surface.ROTATION_*) in degrees; other values give 0.
     */
    public static int toDegrees(int rotation) {
        switch (rotation) {
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                return 0;
        }
    }
}
