/*
 * String-keyed bag of values backed by a HashMap, plus a fixed whitelist checked by
 * supportRuntime. The bag accepts any key and any value, including null, so the whitelist applies
 * only where a caller asks supportRuntime.
 */
package com.netease.nrtc.engine.rawapi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Engine parameters by key. Only the keys in RUNTIME_KEYS may be set while in a channel.
 */
public final class RtcParameters {
    private static final Set<String> RUNTIME_KEYS = new HashSet<>(Arrays.asList(
            "key_video_encoder_mode", "key_video_decoder_mode", "key_video_quality",
            "key_video_crop_before_send", "key_video_rotate_before_rending", "key_video_fps_reported",
            "key_video_max_bitrate", "key_device_rotation_fixed_offset", "key_session_live_url",
            "key_video_preview_display", "key_video_frame_filter", "key_audio_frame_filter",
            "key_audio_report_speaker", "key_os_category", "key_audio_mixing_stream_volume",
            "key_audio_dtx_enable"));

    private final Map<String, Object> values = new HashMap<>();

    /**
     * A live view of the map's keys; removing a key from it removes that entry.
     */
    public Set<String> keys() {
        return values.keySet();
    }

    /**
     * Returns null both for a missing key and for a key stored with null.
     */
    public Object getObject(String key) {
        return values.get(key);
    }

    /**
     * Setting the same key again replaces the earlier value.
     */
    public void setObject(String key, Object value) {
        values.put(key, value);
    }

    public static boolean supportRuntime(String key) {
        return RUNTIME_KEYS.contains(key);
    }
}
