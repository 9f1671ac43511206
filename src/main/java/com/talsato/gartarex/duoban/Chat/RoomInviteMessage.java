/*
 * Defines a custom chat message, registered under the tag "ChatroomInvite", with four string
 * fields: id, text_room, avatar and content. The byte[] constructor and encode() convert it to and
 * from the UTF-8 JSON payload sent over the wire. writeToParcel and the Parcel constructor,
 * reached through CREATOR, carry it between Android components.
 */
package com.talsato.gartarex.duoban.Chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.synoza.pipi91.Utils.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISPERSISTED|ISCOUNTED marks the message as stored locally and counted toward unread totals.
 */
@MessageTag(value = "ChatroomInvite", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RoomInviteMessage extends MessageContent {

    /**
     * 消息的id.
     */
    String id = "";
    /**
     * 消息的文本.
     */
    String text_room = "";
    /**
     * 消息的头像.
     */
    String avatar = "";
    /**
     * 消息的内容.
     */
    String content = "";

    public RoomInviteMessage() {
    }


    /**
     * Decodes a payload made by encode(). Keys missing from the JSON leave that field at its ""
     * default, and parse errors are printed, leaving the remaining fields unchanged.
     */
    public RoomInviteMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // A malformed payload stops at the first JSONException, so fields already read are kept
        // and the rest stay "".
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("id")) {
                id = jsonObject.optString("id");
            }
            if (jsonObject.has("text_room")) {
                text_room = jsonObject.optString("text_room");
            }
            if (jsonObject.has("avatar")) {
                avatar = jsonObject.optString("avatar");
            }
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("id", id);
            jsonObj.put("text_room", text_room);
            jsonObj.put("avatar", avatar);
            jsonObj.put("content", content);

            // The key names here must match those read in the byte[] constructor, or a round trip
            // loses fields.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtil.t( e);
        }

        // Reached only when serialization throws, so callers get null instead of bytes.
        return null;
    }


    /**
     * Android uses this to rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Creator<RoomInviteMessage> CREATOR = new Creator<RoomInviteMessage>() {

        @Override
        public RoomInviteMessage createFromParcel(Parcel source) {
            return new RoomInviteMessage(source);
        }

        @Override
        public RoomInviteMessage[] newArray(int size) {
            return new RoomInviteMessage[size];
        }
    };

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, text_room, avatar, content) must match the read order in the Parcel
        // constructor exactly.
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, text_room);
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, content);
    }


    /**
     * Reads the fields in the same order writeToParcel wrote them. Reordering either side would
     * put values into the wrong fields.
     */
    public RoomInviteMessage(Parcel in) {
        id = ParcelUtils.readFromParcel(in);
        text_room = ParcelUtils.readFromParcel(in);
        avatar = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
    }
}
