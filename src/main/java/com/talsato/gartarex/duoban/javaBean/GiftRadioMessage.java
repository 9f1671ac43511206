/*
 * Holds one broadcast gift notice: the chat room it refers to, sender and target names, the
 * sender's id, a gift image, a message type and a notice duration. All fields are private and have
 * plain accessors; nothing is validated or derived.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

public class GiftRadioMessage {

    /**
     * The ChatRoom reference is stored and returned as it is, so this message and any other holder
     * share one object.
     */
    private ChatRoom chatroom;
    private String fromuser;
    private int msg_type;
    /**
     * notice_duration is text, not a number, so any timing code must parse it and handle null or
     * non-numeric values.
     */
    private String notice_duration;
    private String target;
    private String thumb;
    private String user_id;

    public ChatRoom getChatroom() {
        return chatroom;
    }

    public String getFromuser() {
        return fromuser;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getNotice_duration() {
        return notice_duration;
    }

    public String getTarget() {
        return target;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setChatroom(ChatRoom chatroom) {
        this.chatroom = chatroom;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setNotice_duration(String notice_duration) {
        this.notice_duration = notice_duration;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


}
