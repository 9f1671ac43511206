package com.talsato.gartarex.duoban.ChattingRoom;

import com.google.gson.Gson;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.agora.VoiceEventHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.agora.AgoraAPIOnlySignal;
import standin.AppHost;
import standin.Device;

/**
 * Another user in a room, acting from their own device as their app would: backend calls with
 * their token (the channel messages of an answer are relayed to the room's channel, as the app's
 * MessageHelper does) and their own signalling client on the room's channel.
 */
final class Guest {
    private final AppHost host;
    final Device device;
    final String name;
    private final AgoraAPIOnlySignal signal = new AgoraAPIOnlySignal(null, "guest");
    /** The channel messages this user received, as sent. */
    final List<String> received = new ArrayList<>();
    private final VoiceEventHandler events = new VoiceEventHandler() {
        @Override
        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
            received.add(msg);
        }
    };
    private String channel;

    Guest(AppHost host, String mobile, String name) {
        this.host = host;
        this.name = name;
        this.device = Device.register(host, mobile, "abc12345", name);
        signal.callbackSet(events);
        signal.login2("guest", device.id, "", 0, "", 5, 1);
        host.settle();
    }

    /** A call of this user's app; the answer's channel messages go to the room. */
    @SuppressWarnings("unchecked")
    Map<String, Object> call(String method, String... params) {
        return relay(device.call(method, params));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> relay(Map<String, Object> answer) {
        Object messages = answer.get("channel_msg");
        if (messages instanceof List) {
            for (Map<String, Object> message : (List<Map<String, Object>>) messages) {
                signal.messageChannelSend((String) message.get("channelName"), new Gson().toJson(message), null);
            }
        }
        host.settle();
        return answer;
    }

    /** Enters the room: appjoinroom, the room's channel, then the entry messages. */
    Map<String, Object> enter(String roomId, String channel, String password) {
        Map<String, Object> answer = device.call("appjoinroom", "room_id", roomId, "password", CommonUtils.md5Hex(password));
        if (Rooms.ok(answer)) {
            this.channel = channel;
            signal.channelJoin(channel);
            host.settle();
            relay(answer);
        }
        return answer;
    }

    void leave(String roomId) {
        call("appleaveroom", "room_id", roomId);
        signal.channelLeave(channel);
        host.settle();
    }

    /** Types a text in the room's chat. */
    void say(String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", 0);
        message.put("senderNick", name);
        message.put("fromAccount", device.id);
        message.put("channelName", channel);
        message.put("message", text);
        signal.messageChannelSend(channel, new Gson().toJson(message), null);
        host.settle();
    }

    /** The received channel messages that carry this text. */
    boolean heard(String text) {
        for (String message : received) {
            if (message.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
