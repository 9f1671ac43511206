package com.talsato.gartarex.duoban.permission;

/**
 * Result of a PermissionManager request.
 */
public interface PermissionCallback {
    /**
     * Every requested permission is held.
     */
    void onGranted();

    /**
     * The named permission was refused.
     */
    void onDenied(String permission);
}
