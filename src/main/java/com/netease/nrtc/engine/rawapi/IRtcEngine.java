/*
 * Abstract base for the concrete engine. The abstract methods cover joining and leaving a channel,
 * parameters and statistics, speaker and camera control, canvas setup, snapshots, local and remote
 * mute, local recording, role and audio/video mode, live streaming and audio mixing. The version
 * and build methods are concrete and return fixed values, so subclasses need not override them.
 */
package com.netease.nrtc.engine.rawapi;

/**
 * The engine's public calls, and the version of the engine's Java side.
 */
public abstract class IRtcEngine {

    public abstract void dispose();

    public abstract boolean joinChannel(RtcConfig config);

    public abstract void leaveChannel();

    public abstract void setParameters(RtcParameters parameters);

    /**
     * Takes an RtcParameters and returns another; the base class defines no rule for which entries
     * are filled.
     */
    public abstract RtcParameters getParameters(RtcParameters keys);

    public abstract RtcStatistic getStatistic();

    public abstract void setSpeakerOn(boolean on);

    public abstract boolean isSpeakerOn();

    public abstract void switchCamera();

    public abstract boolean hasMultipleCameras();

    public abstract boolean frontCameraIsUsing();

    public abstract void setupVideoCanvas(RtcVideoCanvasConfig config);

    public abstract boolean takeSnapshot(long uid);

    public abstract boolean muteLocalAudioStream(boolean muted);

    public abstract boolean localAudioStreamMuted();

    public abstract void muteRemoteAudioStream(long uid, boolean muted);

    public abstract boolean remoteAudioStreamMuted(long uid);

    public abstract boolean muteLocalVideoStream(boolean muted);

    public abstract boolean localVideoStreamMuted();

    public abstract boolean muteRemoteVideoStream(long uid, boolean muted);

    public abstract boolean remoteVideoStreamMuted(long uid);

    public abstract boolean startLocalRecording();

    public abstract void stopLocalRecording();

    public abstract boolean isLocalRecording();

    public abstract boolean setRole(int role);

    public abstract int getRole();

    public abstract int getRtcMode();

    public abstract boolean switchToAudioMode();

    public abstract boolean switchToVideoMode();

    public abstract boolean startLive();

    public abstract boolean stopLive();

    /**
     * Mixing parameters are passed straight through; the base class checks none of them.
     */
    public abstract boolean startAudioMixing(String filePath, boolean replace, boolean local, int cycle, float volume);

    public abstract boolean stopAudioMixing();

    public abstract boolean pauseAudioMixing();

    public abstract boolean resumeAudioMixing();

    // Build stamps: the sources carry no build metadata, so only the version is given. 1011 is the
    // lowest version with video crop and the screen ratio in the join config.
    public String versionName() {
        // Kept in step with versionCode below. Changing one without the other makes the two report
        // different versions.
        return "1.0.11";
    }

    public int versionCode() {
        return 1011;
    }

    public String buildRevision() {
        // This and every build method below return the literal "unknown", so these values cannot
        // tell builds apart.
        return "unknown";
    }

    public String buildBranch() {
        return "unknown";
    }

    public String buildDate() {
        return "unknown";
    }

    public String serverEnv() {
        return "unknown";
    }

    public String buildHost() {
        return "unknown";
    }

    public String buildType() {
        return "unknown";
    }
}
