/*
 * Callback contract for channel lifecycle, peer presence and media state, network, device and
 * audio-output events, audio and video frames, capture, rendering, snapshots, local recording and
 * live streaming. Peers are named by long uids throughout.
 */
package com.netease.nrtc.engine.rawapi;

import com.netease.nrtc.sdk.common.NRtcAudioFrame;
import com.netease.nrtc.sdk.common.NRtcVideoFrame;

/**
 * Events the engine reports to the app.
 */
public interface IRtcEventHandler {
    /**
     * Carries a result code together with two file paths.
     */
    void onJoinedChannel(int code, String videoFile, String audioFile);

    void onLeaveChannel();

    void onCallEstablished();

    void onUserJoined(long uid);

    void onUserLeave(long uid, int reason);

    void onProtocolIncompatible(int reason);

    void onDisconnectServer();

    void onNetworkQuality(long uid, int quality);

    void onConnectionTypeChanged(int type);

    void onUserMuteAudio(long uid, boolean muted);

    void onUserMuteVideo(long uid, boolean muted);

    void onUserSwitchToVideo(long uid);

    void onUserSwitchToAudio(long uid);

    void onUserRecordStatusChange(long uid, boolean recording);

    void onDeviceEvent(int code, String desc);

    void onAudioOutputDeviceChanged(int device);

    void onAudioMixingEvent(int event);

    void onReportSpeaker(int count, long[] uids, int[] volumes, int totalVolume);

    /**
     * Together with onVideoFrameFilter, these are the only callbacks that return a value. The
     * handler receives each frame and returns an int to the engine.
     */
    int onAudioFrameFilter(NRtcAudioFrame frame);

    int onVideoFrameFilter(NRtcVideoFrame frame);

    void onVideoCapturerStarted(boolean success);

    void onVideoCapturerStopped();

    void onFirstVideoFrameAvailable(long uid);

    void onFirstVideoFrameRendered(long uid);

    void onVideoFrameResolutionChanged(long uid, int width, int height, int rotate);

    void onVideoFpsReported(long uid, int fps);

    /**
     * Carries the snapshot result for a uid and a file path.
     */
    void onTakeSnapshotResult(long uid, boolean success, String file);

    void onLocalRecordEnd(String[] files, int reason);

    void onStartLiveResult(int code);

    void onStopLiveResult(int code);
}
