/*
 * Holds one room list entry (id, avatar, name, an ol_number count, a tag and text_room) with plain
 * accessors.
 */
package com.talsato.gartarex.duoban.javaBean;

public class HotChatRoom {

    private String id;
    /**
     * avatar and room_name start as empty strings, so they read non-null until a setter stores
     * null. id, tag and text_room start null.
     */
    private String avatar = "";
    private String room_name = "";
    private int ol_number;
    private String tag;
    private String text_room;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRoom_name() {
        return room_name;
    }

    public int getOl_number() {
        return ol_number;
    }

    public String getTag() {
        return tag;
    }

    public String getText_room() {
        return text_room;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setOl_number(int ol_number) {
        this.ol_number = ol_number;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText_room(String text_room) {
        this.text_room = text_room;
    }
}
