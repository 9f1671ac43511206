/*
 * A chat-room message implementing MessageItem, carrying text, sender id and name, an optional
 * receiver name, sender info and an optional EggMsg. type defaults to 1 and getType returns it
 * unchanged. The two MessageItem content accessors never return null: getShowContent substitutes
 * an empty string, and getUserInfo creates the info on demand.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.talsato.gartarex.duoban.ChattingRoom.message.MessageItem;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomUserInfo;
import com.synoza.pipi91.egg.entity.EggMsg;

import java.io.Serializable;

/**
 * 聊天室消息实体类
 */

public class ChatRoomText implements MessageItem, Serializable {

    String content;
    String user_id;
    String user_name;
    int type = 1;

    String receive_name;
    ChatRoomUserInfo userInfo;


    private EggMsg eggMsg;

    public EggMsg getEggMsg() {
        return eggMsg;
    }

    public void setEggMsg(EggMsg eggMsg) {
        this.eggMsg = eggMsg;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    @Override
    public CharSequence getShowContent() {
        if (null == content) {
            return "";
        }
        return content;
    }

    @Override
    public ChatRoomUserInfo getUserInfo() {
        // The created ChatRoomUserInfo is stored, so later calls return the same instance and
        // changes made through it persist.
        if (null == userInfo) userInfo = new ChatRoomUserInfo();
        return userInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public void setUserInfo(ChatRoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
