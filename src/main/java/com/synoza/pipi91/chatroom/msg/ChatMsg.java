/*
 * Data holder for one chat message that MessageHelper serializes with Gson. It holds a type flag,
 * sender identity, channel name, message body and a map of extra sender fields. The derived
 * getters read that map by key and return 0 or an empty string when the map is null.
 */
package com.synoza.pipi91.chatroom.msg;

import java.util.HashMap;

/**
 * 文本消息
 */

public class ChatMsg {

    private int type;              // 0 :正常文本消息   1:组合消息
    private String senderNick;    // 发送者昵称
    private String fromAccount;    // 发送者帐号
    private String channelName;    //聊天室名

    private String message;        // 消息内容
    /**
     * The getters below read the keys is_vip, vip, avatar, sex, level and userType from this map.
     */
    private HashMap<String, Object> senderExtension; // 发送者附加信息

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public ChatMsg() {

    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public HashMap<String, Object> getSenderExtension() {
        return senderExtension;
    }

    public void setSenderExtension(HashMap<String, Object> senderExtension) {
        this.senderExtension = senderExtension;
    }

    public int getIsVip() {
        if (senderExtension == null) return 0;
        // The value must be a String of digits, for example "1" gives 1; a missing key passes null
        // to Integer.valueOf, which throws NumberFormatException, and a non-String value throws
        // ClassCastException.
        return Integer.valueOf((String) senderExtension.get("is_vip"));
    }

    public int getVip() {
        if (senderExtension == null) return 0;
        return Integer.valueOf((String)senderExtension.get("vip"));
    }

    public String getAvatar() {
        if (senderExtension == null) return "";
        // Returns null, not "", when the map exists but has no avatar key.
        return (String)senderExtension.get("avatar");
    }

    public int getSex() {
        if (senderExtension == null) return 0;
        return Integer.valueOf((String)senderExtension.get("sex"));
    }

    public int getLevel() {
        if (senderExtension == null) return 0;
        return Integer.valueOf((String)senderExtension.get("level"));
    }

    public int getUserType() {
        if (senderExtension == null) return 0;
        return Integer.valueOf((String)senderExtension.get("userType"));
    }

}
