// Stand-in for the engine's permission helper: answers from the app's granted permissions.
package com.netease.nrtc.base;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {
    private static final String[] REQUIRED = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.RECORD_AUDIO",
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.CAMERA",
            "android.permission.WAKE_LOCK",
            "android.permission.ACCESS_WIFI_STATE",
    };

    private PermissionUtil() {
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBluetoothPermission(Context context) {
        return granted(context, "android.permission.BLUETOOTH");
    }

    public static boolean hasLockPermissions(Context context) {
        return granted(context, "android.permission.WAKE_LOCK")
                && granted(context, "android.permission.ACCESS_WIFI_STATE");
    }

    public static boolean hasStoragePermission(Context context) {
        return granted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static List<String> getMissingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED) {
            if (!granted(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
