/*
 * Login-state callbacks that VoiceRoomController sends for the voice channel.
 */
package com.talsato.gartarex.duoban.agora;

/**
 * 语音频道登录状态的回调。
 */
public interface VoiceRoomListener {

    void onVoiceLoginSuccess();

    void onVoiceLogout();

    void onVoiceLoginFailed();
}
