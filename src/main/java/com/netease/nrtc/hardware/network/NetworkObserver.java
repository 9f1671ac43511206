/*
 * Callback that reports each change of connection type as one int.
 */
package com.netease.nrtc.hardware.network;

public interface NetworkObserver {
    void onConnectionTypeChanged(int type);
}
