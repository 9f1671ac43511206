/*
 * Pairs a user's id and name with their ChatRoomUserInfo details in a mutable holder. The
 * no-argument constructor leaves all three fields null. The three-argument constructor stores the
 * given references as passed, without any checks, so any of them may still be null.
 */
package com.talsato.gartarex.duoban.javaBean.ChatRoom;

/**
 * Description:用户信息
 */
public class ChatRoomUser {
    String user_id;
    String user_name;

    ChatRoomUserInfo userInfo;
    public ChatRoomUser(){}
    public ChatRoomUser(String user_id, String user_name, ChatRoomUserInfo userInfo) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.userInfo = userInfo;
    }

    public ChatRoomUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUserInfo(ChatRoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
