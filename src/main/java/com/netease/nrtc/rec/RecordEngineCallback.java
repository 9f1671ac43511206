/*
 * Receives the recording engine's native handle, which RecordEngine sets to 0 on stop.
 */
package com.netease.nrtc.rec;

public interface RecordEngineCallback {
    void onEngineHandle(long j);
}
