/*
 * Callbacks through which an audio device reports lifecycle transitions, errors and warnings.
 */
package com.netease.nrtc.voice.audiodevice;

/**
 * 音频设备事件监听
 */
public interface AudioEventListener {

    void onStart();

    void onStop();

    void onError(String message);

    void onWarning(String message);

    void onRelease();
}
