/*
 * Keeps one signaling client and one voice engine for the process. init stores the application
 * context and creates the signaling client at once. The voice engine is built on the first
 * getRtcEngine call and destroyed by release, after which the next call builds a new one. Engine
 * events reach this holder's eventHandler, which hands each one to the static controller. Because
 * both getters use the stored context, init has to run before either of them.
 */
package com.talsato.gartarex.duoban.agora;

import android.app.Application;
import android.content.Context;

import com.synoza.pipi91.Utils.LoginHelper;

import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * 声网信令与语音引擎的持有者。信令客户端随应用存活；语音引擎在首次使用时创建，
 * release() 后再次使用时重新创建。语音引擎的事件转给当前的 VoiceRoomController。
 */
public class RtcEngineHolder {

    private static final String APP_ID = "YOUR_AGORA_APP_ID";

    /**
     * Both constants refer to the same single object, so callers may use either name.
     */
    public static final RtcEngineHolder INSTANCE = new RtcEngineHolder();
    public static final RtcEngineHolder instance = INSTANCE;

    /**
     * Static and replaced by each setController call, so engine events go only to the most
     * recently set controller.
     */
    private static VoiceRoomController controller;

    private Context context;
    private IAgoraAPI signaling;
    private RtcEngine rtcEngine;

    /**
     * Each of the four overridden callbacks is passed on unchanged to the current controller.
     * Events that arrive while no controller is set are dropped.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if (controller != null) {
                controller.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            if (controller != null) {
                controller.onLeaveChannel(stats);
            }
        }

        @Override
        public void onError(int err) {
            if (controller != null) {
                controller.onError(err);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if (controller != null) {
                controller.onAudioVolumeIndication(speakers, totalVolume);
            }
        }
    };

    private RtcEngineHolder() {
    }

    public void init(Application application) {
        this.context = application;
        getSignaling();
    }

    public static String getAccount() {
        return LoginHelper.getUid();
    }

    public static void setController(VoiceRoomController voiceController) {
        controller = voiceController;
    }

    public synchronized IAgoraAPI getSignaling() {
        if (signaling == null) {
            signaling = AgoraAPIOnlySignal.getInstance(context, APP_ID);
        }
        return signaling;
    }

    public IAgoraAPI getRtmClient() {
        return getSignaling();
    }

    /**
     * Synchronized so that concurrent first calls create only one engine. A creation failure is
     * rethrown unchecked, so callers need no try block.
     */
    public synchronized RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(context, APP_ID, eventHandler);
            } catch (Exception e) {
                throw new RuntimeException("RtcEngine create failed", e);
            }
        }
        return rtcEngine;
    }

    public RtcEngine getEngine() {
        return getRtcEngine();
    }

    /**
     * 离开房间时释放语音引擎，信令保持登录。
     */
    public synchronized void release() {
        if (rtcEngine != null) {
            // destroy is static on RtcEngine. Clearing the field is what makes the next
            // getRtcEngine create a fresh engine instead of returning the destroyed one.
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }
}
