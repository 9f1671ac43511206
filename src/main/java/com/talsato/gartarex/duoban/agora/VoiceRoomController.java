/*
 * Receives the voice engine events that RtcEngineHolder passes on and tracks whether the channel
 * is joined. Join, leave and error events become VoiceRoomListener calls. Volume reports are
 * turned into per-seat updates for the notifier through seatMap. A set of the seats that reported
 * sound last time lets seats that have fallen silent be reset to 0.
 */
package com.talsato.gartarex.duoban.agora;

import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 接收语音引擎的事件（经 RtcEngineHolder 转来）：进入/离开频道通知 VoiceRoomListener，
 * 说话音量按用户所在麦位通知 ChatRoomNotifier（麦位 0..n-1，管理席 100）。
 */
public class VoiceRoomController {

    private ChatRoomManager.ChatRoomNotifier notifier;
    private VoiceRoomListener listener;
    /**
     * Keys are user ids written as decimal strings and values are seat numbers; users missing from
     * the map are ignored.
     */
    private Map<String, Integer> seatMap = new HashMap<>();
    /** 上次报告有声音的麦位，这次没有声音时报 0。 */
    private Set<Integer> speakingSeats = new HashSet<>();
    /**
     * Lets onError tell a failed join from an error after joining, and lets onLeaveChannel report
     * a logout only after a real join.
     */
    private boolean joined = false;
    /**
     * The engine reports the local speaker as uid 0; this id replaces it so the local user can be
     * found in seatMap.
     */
    private int localUid = 0;

    public VoiceRoomController() {
    }

    public void setNotifier(ChatRoomManager.ChatRoomNotifier notifier) {
        this.notifier = notifier;
    }

    public void setListener(VoiceRoomListener listener) {
        this.listener = listener;
    }

    public void setSeatMap(Map<String, Integer> seatMap) {
        // A null map becomes an empty one, so later lookups never meet a null map.
        this.seatMap = seatMap != null ? seatMap : new HashMap<String, Integer>();
    }

    void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        joined = true;
        localUid = uid;
        if (listener != null) {
            listener.onVoiceLoginSuccess();
        }
    }

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        // The old state is read before joined is cleared; otherwise a leave that follows a
        // successful join could never report a logout.
        boolean wasJoined = joined;
        joined = false;
        clearSpeaking();
        if (wasJoined && listener != null) {
            listener.onVoiceLogout();
        }
    }

    void onError(int err) {
        // Once joined, errors are not reported as login failures.
        if (!joined && listener != null) {
            listener.onVoiceLoginFailed();
        }
    }

    /**
     * Example: last time seats {1, 100} had sound, and now only a user on seat 1 reports volume
     * 50. Seat 1 gets 50, seat 100 gets 0 because it is missing from this round, and the set
     * becomes {1}.
     */
    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        Set<Integer> now = new HashSet<>();
        if (speakers != null) {
            for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
                // 本地用户以 uid 0 报告
                int uid = info.uid == 0 ? localUid : info.uid;
                Integer seat = seatMap.get(String.valueOf(uid));
                if (seat == null) {
                    continue;
                }
                // A speaker at volume 0 is still passed to the notifier but is not kept as
                // speaking.
                if (info.volume > 0) {
                    now.add(seat);
                }
                if (notifier != null) {
                    notifier.onSeatStatusChanged(seat, info.volume);
                }
            }
        }
        for (Integer seat : speakingSeats) {
            if (!now.contains(seat) && notifier != null) {
                notifier.onSeatStatusChanged(seat, 0);
            }
        }
        speakingSeats = now;
    }

    /**
     * Resets every seat that last had sound to 0 and empties the set, so no seat still shows sound
     * after leaving.
     */
    private void clearSpeaking() {
        if (notifier != null) {
            for (Integer seat : speakingSeats) {
                notifier.onSeatStatusChanged(seat, 0);
            }
        }
        speakingSeats = new HashSet<>();
    }
}
