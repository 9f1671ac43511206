/*
 * Every command carries the full status plus a type. send builds the JSON once under the lock,
 * then calls the callback once per uid after leaving it. onReceive parses the command and records
 * the peer's latest status under the lock, then dispatches callbacks with no lock held. stop
 * forgets all stored statuses, so the first full status after a restart reports every field again.
 */
package com.netease.nrtc.engine;

import com.netease.nrtc.base.Trace;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exchanges the local media state with the peers as small JSON commands
 * ({"type":…,"audio_mute":…,"camera":…,"mode":…,"record":…}) and reports each peer's changes.
 * It works only between start() and stop().
 */
final class SyncMessenger {

    interface Callback {
        void onMuteStatusChange(long uid, boolean muted);

        void onCameraStatusChange(long uid, boolean capturing);

        void onRtcModeChange(long uid, int mode);

        void onRecordStatusChange(long uid, boolean recording);

        void onRequestKeyFrame(long uid);

        /**
         * Transport hook: send calls it once for each target uid, always with the same JSON
         * string.
         */
        void sendCommand(String command, long uid);
    }

    enum SyncType {
        SYNC_ALL_STATUS, REQ_VIDEO_KEY_FRAME, SYNC_VIDEO_CAMERA, SYNC_AUDIO_MUTE, SYNC_RECORD, SYNC_MODE
    }

    /**
     * Used both for the local state being sent and for the last state received from each peer.
     */
    static final class LocalStatus {
        final boolean audioMuted;
        final boolean capturing;
        final int rtcMode;
        final boolean recording;

        LocalStatus(boolean audioMuted, boolean capturing, int rtcMode, boolean recording) {
            this.audioMuted = audioMuted;
            this.capturing = capturing;
            this.rtcMode = rtcMode;
            this.recording = recording;
        }
    }

    private final Callback callback;
    /**
     * The latest status per peer uid, used by full-status updates to detect changes. It is read
     * and written only under the lock.
     */
    private final Map<Long, LocalStatus> peers = new HashMap<>();
    /**
     * False before start and after stop; while false, send and onReceive return without doing
     * anything.
     */
    private boolean running;

    SyncMessenger(Callback callback) {
        this.callback = callback;
    }

    synchronized void start() {
        running = true;
    }

    synchronized void stop() {
        running = false;
        peers.clear();
    }

    synchronized void removeUser(long uid) {
        peers.remove(uid);
    }

    void send(SyncType type, LocalStatus status, List<Long> uids) {
        String command;
        synchronized (this) {
            if (!running) {
                return;
            }
            try {
                // Every field is sent whatever the type, so a SYNC_AUDIO_MUTE command still
                // carries camera, mode and record.
                command = new JSONObject()
                        .put("type", type.name())
                        .put("audio_mute", status.audioMuted)
                        .put("camera", status.capturing)
                        .put("mode", status.rtcMode)
                        .put("record", status.recording)
                        .toString();
            } catch (JSONException e) {
                Trace.e("SyncMessenger_J", "build command error: " + e.getMessage());
                return;
            }
        }
        // An empty uids list sends nothing, and a uid listed twice is sent to twice.
        for (Long uid : uids) {
            callback.sendCommand(command, uid);
        }
    }

    /**
     * A full status reports each field that differs from what this peer sent before (all of them
     * the first time); the other types report their own field.
     */
    void onReceive(String command, long uid) {
        SyncType type;
        LocalStatus status;
        LocalStatus last;
        synchronized (this) {
            if (!running) {
                return;
            }
            try {
                JSONObject json = new JSONObject(command);
                // valueOf throws IllegalArgumentException for an unknown type name, and a missing
                // field throws JSONException. Both are caught below, so the command is logged and
                // dropped with no callback.
                type = SyncType.valueOf(json.getString("type"));
                status = new LocalStatus(json.getBoolean("audio_mute"), json.getBoolean("camera"),
                        json.getInt("mode"), json.getBoolean("record"));
            } catch (JSONException | IllegalArgumentException e) {
                Trace.e("SyncMessenger_J", "bad command from " + uid + ": " + e.getMessage());
                return;
            }
            // last is read before the put below, so the full-status comparison sees the previous
            // state.
            last = peers.get(uid);
            // A key-frame request leaves the stored status alone. Single-field types do overwrite
            // all four fields. Example: after SYNC_AUDIO_MUTE with audio_mute true, a later full
            // status that still has audio_mute true reports no mute change.
            if (type != SyncType.REQ_VIDEO_KEY_FRAME) {
                peers.put(uid, status);
            }
        }
        switch (type) {
            case REQ_VIDEO_KEY_FRAME:
                callback.onRequestKeyFrame(uid);
                break;
            case SYNC_AUDIO_MUTE:
                callback.onMuteStatusChange(uid, status.audioMuted);
                break;
            case SYNC_VIDEO_CAMERA:
                callback.onCameraStatusChange(uid, status.capturing);
                break;
            case SYNC_RECORD:
                callback.onRecordStatusChange(uid, status.recording);
                break;
            case SYNC_MODE:
                callback.onRtcModeChange(uid, status.rtcMode);
                break;
            // Covers SYNC_ALL_STATUS. Example: last has camera false and the new status has camera
            // true, with the other fields equal, so only onCameraStatusChange fires.
            default:
                if (last == null || last.audioMuted != status.audioMuted) {
                    callback.onMuteStatusChange(uid, status.audioMuted);
                }
                if (last == null || last.capturing != status.capturing) {
                    callback.onCameraStatusChange(uid, status.capturing);
                }
                if (last == null || last.rtcMode != status.rtcMode) {
                    callback.onRtcModeChange(uid, status.rtcMode);
                }
                if (last == null || last.recording != status.recording) {
                    callback.onRecordStatusChange(uid, status.recording);
                }
                break;
        }
    }
}
