/*
 * Contract for a chat area message: the content to display, a type code and the sender's user
 * info.
 */
package com.talsato.gartarex.duoban.ChattingRoom.message;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomUserInfo;

/**
 * 聊天区消息信息接口
 */
public interface MessageItem {
    public CharSequence getShowContent();

    public int getType();

    public ChatRoomUserInfo getUserInfo();
}
