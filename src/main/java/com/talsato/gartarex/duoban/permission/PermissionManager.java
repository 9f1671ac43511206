/*
 * Checks which of the requested permissions are already held. Only the missing ones are sent to
 * the system. Between that request and its forwarded result, a single pendingCallback links the
 * two steps. The result handler clears it before answering, so each request is answered once at
 * most.
 */
package com.talsato.gartarex.duoban.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers the request's callback. Permissions already held are
 * not asked for again; when all are held the callback is answered at once. The activity must pass
 * its onRequestPermissionsResult on to onRequestPermissionsResult (or handleResult / onResult,
 * which do the same).
 */
public class PermissionManager {
    /**
     * onRequestPermissionsResult never sees a request code. The activity must check that the code
     * equals REQUEST_CODE before forwarding, or another request's result would answer this
     * callback.
     */
    public static final int REQUEST_CODE = 0x7e1;

    /**
     * Created lazily in the synchronized getInstance(), so concurrent first calls still share one
     * manager.
     */
    private static PermissionManager instance;

    /**
     * Holds one callback at a time. A request that reaches the system replaces whatever was
     * stored, so an earlier unanswered callback is no longer reachable.
     */
    private PermissionCallback pendingCallback;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // Collects only the permissions not yet granted. Passing an empty array leaves this list
        // empty and leads straight to onGranted().
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing to ask for: answer right away and leave pendingCallback unchanged, because the
        // system will send no result.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // With no stored callback, for example a second forwarded result, the call does nothing.
        PermissionCallback callback = pendingCallback;
        if (callback == null) {
            return;
        }
        // Cleared before calling back, so the callback may start a new request that stores its own
        // callback safely.
        pendingCallback = null;
        // An empty result array means the system answered without granting anything. The first
        // permission, or "" when none is given, is reported as denied.
        if (grantResults == null || grantResults.length == 0) {
            callback.onDenied(permissions != null && permissions.length > 0 ? permissions[0] : "");
            return;
        }
        // Only the first refused permission is reported. For results [GRANTED, DENIED, DENIED],
        // onDenied gets permissions[1] and the third is never mentioned.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        callback.onGranted();
    }

    /**
     * handleResult and onResult behave the same as onRequestPermissionsResult.
     */
    public void handleResult(String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(permissions, grantResults);
    }

    public void onResult(String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(permissions, grantResults);
    }
}
