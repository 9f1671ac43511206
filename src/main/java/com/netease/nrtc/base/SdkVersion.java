/*
 * Checks that the device API level is at least sdkInt, inclusive.
 */
package com.netease.nrtc.base;

import android.os.Build;

public final class SdkVersion {

    private SdkVersion() {
    }

    public static boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
