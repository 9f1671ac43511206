// Stand-in for the engine's platform audio effect probe: asks android.media.audiofx whether echo
// cancellation and noise suppression exist; no device is excluded here.
package com.netease.nrtc.voice.audiodevice;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

final class AudioEffects {

    private AudioEffects() {
    }

    static boolean isAecSupported() {
        try {
            return AcousticEchoCanceler.isAvailable();
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }

    static boolean isAecExcluded() {
        return false;
    }

    static boolean isNsSupported() {
        try {
            return NoiseSuppressor.isAvailable();
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }

    static boolean isNsExcluded() {
        return false;
    }
}
