/*
 * Builds the JSON strings used in chat rooms and hands messages to the signaling object held by
 * RtcEngineHolder. Both builders fill a ChatMsg with the cached nickname, the logged-in uid and
 * the channel name, then serialize it with Gson. Type 1 carries a map already turned into JSON as
 * its message. Type 0 carries plain text plus a sender-extension map of profile fields, the room's
 * entry effect and medals. sendChannelMessage sends each element of a payload's channel_msg array
 * to the channel that element names, while sendToUserMessage sends a string to one user.
 */
package com.synoza.pipi91.chatroom;

import android.text.TextUtils;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.agora.RtcEngineHolder;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.EnterEffect;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.LoginHelper;
import com.synoza.pipi91.Utils.SpUtils;
import com.synoza.pipi91.chatroom.msg.ChatMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageHelper {

    /**
     * The attach map is serialized first and stored as the message string, so the result is JSON
     * nested as text inside JSON; a reader must parse message a second time.
     */
    public static String buildCustomMessage(Map<String, Object> attach, String channelName) {

        ChatMsg msg = new ChatMsg();
        msg.setType(1);
        msg.setSenderNick(LocalCache.getInstance(MyApplication.application).getPreferences().getString("share_name", ""));
        msg.setFromAccount(LoginHelper.getUid());
        msg.setChannelName(channelName);
        msg.setMessage(GsonUtils.createGson().toJson(attach));
        return GsonUtils.createGson().toJson(msg);
    }

    public static String buildNormarTextMessage(String text, String channelName) {

        ChatMsg msg = new ChatMsg();
        msg.setType(0);
        msg.setMessage(text);
        msg.setSenderNick(LocalCache.getInstance(MyApplication.application).getPreferences().getString("share_name", ""));
        msg.setFromAccount(LoginHelper.getUid());
        msg.setChannelName(channelName);
        // Needs ChatRoomManager to hold both a room and a room view, since both are dereferenced
        // below without null checks.
        ChatRoom room = ChatRoomManager.getInstance().getRoom();
        HashMap<String, Object> senderExtension = new HashMap<String, Object>();

        // The cached sex string is turned into an Integer so it serializes as a number; a
        // non-numeric value throws NumberFormatException out of this method.
        senderExtension.put("sex", Integer.valueOf(SpUtils.getString("share_sex", "1")));
        senderExtension.put("age", SpUtils.getInt("share_age", 0));
        senderExtension.put("userType", ChatRoomManager.getInstance().getRoomView().getSeatState());
        senderExtension.put("level", SpUtils.getInt("share_vip", 0));
        senderExtension.put("is_vip", SpUtils.getInt("share_isVip", 0));

        // enter_effect is added only when the room has one, as a map of its background,
        // normal_color and nickname_color.
        if (room.getEnter_effect() != null) {
            //特效
            HashMap<String, Object> params = new HashMap<String, Object>();
            EnterEffect enterEffect = room.getEnter_effect();
            params.put("background", enterEffect.getBackground());
            params.put("normal_color", enterEffect.getNormal_color());

            params.put("nickname_color", enterEffect.getNickname_color());
            senderExtension.put("enter_effect", params);
        }
        //勋章
        String[] medals = SpUtils.getString("medals", "").split("-");
        Vector<String> vector = new Vector<>();
        for (int i = 0; i < medals.length; i++) {
            vector.addElement(medals[i]);
        }
        if (medals != null && medals.length > 0) senderExtension.put("medals", vector);

        msg.setSenderExtension(senderExtension);

        return GsonUtils.createGson().toJson(msg);
    }

    /**
     * 消息群发
     */
    public static void sendChannelMessage(String msg) {
        try {
            // The payload must be a JSON object; a parse failure or a missing channel_msg key
            // throws, and the catch below logs it and nothing is sent.
            JSONObject obj = new JSONObject(msg);

            if (TextUtils.isEmpty(obj.getString("channel_msg"))) {
                LogUtil.e("sendChannelMessage", "channel_msg null");
                return;
            }
            // Each element must be an object with a channelName key; arr.getString(i) gives that
            // element's JSON text, which is what is sent to the element's own channel.
            JSONArray arr = obj.getJSONArray("channel_msg");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject ocm = arr.getJSONObject(i);
                RtcEngineHolder.INSTANCE.getSignaling().messageChannelSend(ocm.getString("channelName"), arr.getString(i), null);
            }
        } catch (Exception e) {
            LogUtil.e("sendChannelMessage", "onseat faile " + e.getMessage());
        }
    }

    /**
     * 消息单发
     */
    public static void sendToUserMessage(String uid, String msg) {
        RtcEngineHolder.INSTANCE.getSignaling().messageInstantSend(uid, 0, msg, "");
    }
}
