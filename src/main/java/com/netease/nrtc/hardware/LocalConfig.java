/*
 * Holds overrides read from an optional nrtc.properties file: the net.server.turn value plus audio
 * codec, video encoder and video decoder names. getConfigFile finds the file and load parses it.
 * Each codec value is kept only if it appears in the @AllowedValues list on the matching key
 * constant, which collectAnnotations finds by reflection. Callers share one lazily created
 * instance from getInstance.
 */
package com.netease.nrtc.hardware;

import android.content.Context;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.annotation.AllowedValues;
import com.netease.nrtc.base.reflect.ReflectUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class LocalConfig {

    private static LocalConfig instance;

    /**
     * The constant's value is the property key, and its values list is the whole accepted set for
     * that key.
     */
    @AllowedValues(values = {"opus", "ilbc", "isac", "g711"})
    private static final String AUDIO_CODECS = "audio.codecs";
    @AllowedValues(values = {"i420", "openh264", "ffmpeg", "hw_h264"})
    private static final String VIDEO_ENCODER = "video.encoder";
    @AllowedValues(values = {"i420", "openh264", "ffmpeg", "hw_h264"})
    private static final String VIDEO_DECODER = "video.decoder";

    public boolean loaded = false;

    public String turnServer;
    public String audioCodecs;

    public String videoEncoder;
    public String videoDecoder;

    private LocalConfig() {
    }

    public static LocalConfig getInstance() {
        if (instance == null) {
            synchronized (LocalConfig.class) {
                if (instance == null) {
                    instance = new LocalConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when getExternalFilesDir gives no directory, when the config directory is
     * missing, or when nrtc.properties is absent or is itself a directory.
     */
    public static File getConfigFile(Context context) {
        File file = null;
        File dir = context.getExternalFilesDir("config");
        if (dir != null && dir.exists() && dir.isDirectory()) {
            file = new File(dir, "nrtc.properties");
            if (!file.exists() || file.isDirectory()) {
                file = null;
            }
        }
        return file;
    }

    /**
     * Maps each annotated field's value, read with field.get(null) because the constants are
     * static, to its annotation. A field whose value cannot be read is logged and left out of the
     * map.
     */
    private static Map collectAnnotations() {
        Map annotations = new HashMap();
        List<Field> fields = (List<Field>) ReflectUtil.getFields(LocalConfig.class);
        for (Field field : fields) {
            AllowedValues ann = (AllowedValues) ReflectUtil.getAnnotation(field, AllowedValues.class);
            if (ann != null) {
                try {
                    String key = (String) field.get(null);
                    annotations.put(key, ann);
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return annotations;
    }

    /**
     * Returns false and leaves every field unchanged when file is null. Any exception, including
     * one from a malformed file, is logged and gives false.
     */
    public final boolean load(File file) {
        if (file != null) {
            Properties tmp = new Properties();
            Map annotations = collectAnnotations();
            try {
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    tmp.load(in);
                } finally {
                    in.close();
                }

                turnServer = tmp.getProperty("net.server.turn");

                audioCodecs = tmp.getProperty("audio.codecs");
                // A key missing from the annotation map makes ann null. The exception that follows
                // is caught below, so load returns false after turnServer has already been
                // replaced.
                AllowedValues ann = (AllowedValues) annotations.get("audio.codecs");
                List<String> values = Arrays.asList(ann.values());
                // A missing property is null, which the list never contains, so a missing value
                // and a disallowed one both become null. Matching is exact, so "Opus" is rejected.
                audioCodecs = values.contains(audioCodecs) ? audioCodecs : null;

                videoEncoder = tmp.getProperty("video.encoder");
                ann = (AllowedValues) annotations.get("video.encoder");
                values = Arrays.asList(ann.values());
                videoEncoder = values.contains(videoEncoder) ? videoEncoder : null;

                videoDecoder = tmp.getProperty("video.decoder");
                ann = (AllowedValues) annotations.get("video.decoder");
                values = Arrays.asList(ann.values());
                videoDecoder = values.contains(videoDecoder) ? videoDecoder : null;

                return true;
            } catch (Exception ex) {
                Trace.error("LocalConfig", "parse local config error: " + ex.getMessage());
            }
        }
        return false;
    }
}
