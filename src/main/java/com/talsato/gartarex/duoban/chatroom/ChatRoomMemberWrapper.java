/*
 * Wraps one ChatRoomMember given at construction and returns it through getMember; the field is
 * package-visible.
 */
package com.talsato.gartarex.duoban.chatroom;

import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;

public class ChatRoomMemberWrapper {

    ChatRoomMember member;

    public ChatRoomMemberWrapper(ChatRoomMember member) {
        this.member = member;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
