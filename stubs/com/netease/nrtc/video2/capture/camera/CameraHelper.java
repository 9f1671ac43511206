// Stand-in for the engine's camera helper: answers from android.hardware.Camera's camera info.
package com.netease.nrtc.video2.capture.camera;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public final class CameraHelper {

    private CameraHelper() {
    }

    public static boolean isFrontFacing(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * The name of the first camera facing that way (1 front, 0 back), or null when there is none.
     */
    public static String getCameraName(int facing) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return "Camera " + i + ", Facing " + (facing == 1 ? "front" : "back")
                        + ", Orientation " + info.orientation;
            }
        }
        return null;
    }
}
