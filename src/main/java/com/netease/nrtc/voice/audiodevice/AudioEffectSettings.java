package com.netease.nrtc.voice.audiodevice;

/**
 * The app's choice for echo cancellation and noise suppression: off, or on with either the
 * platform's built-in effect or the SDK's own taking priority. Both start on, platform first.
 */
public final class AudioEffectSettings {
    private static volatile boolean aecEnabled = true;
    private static volatile boolean aecSdkPriority = false;
    private static volatile boolean nsEnabled = true;
    private static volatile boolean nsSdkPriority = false;

    private AudioEffectSettings() {
    }

    public static void setAecEnabled(boolean enabled) {
        aecEnabled = enabled;
    }

    public static boolean isAecEnabled() {
        return aecEnabled;
    }

    public static void setAecSdkPriority(boolean sdkPriority) {
        aecSdkPriority = sdkPriority;
    }

    public static boolean isAecSdkPriority() {
        return aecSdkPriority;
    }

    public static void setNsEnabled(boolean enabled) {
        nsEnabled = enabled;
    }

    public static boolean isNsEnabled() {
        return nsEnabled;
    }

    public static void setNsSdkPriority(boolean sdkPriority) {
        nsSdkPriority = sdkPriority;
    }

    public static boolean isNsSdkPriority() {
        return nsSdkPriority;
    }
}
