/*
 * Wraps one ChatRoomMember given at construction and returns it through getMember; the field is
 * package-visible.
 */
package com.talsato.gartarex.duoban.chatroom;

import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;

public class ChatRoomMemberHolder {

    ChatRoomMember member;

    public ChatRoomMemberHolder(ChatRoomMember member) {
        this.member = member;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
