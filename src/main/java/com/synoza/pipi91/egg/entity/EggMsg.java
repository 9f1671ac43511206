/*
 * Mutable record of eleven fields, with ids, names and text held as Strings and the rest as ints;
 * each field has one plain getter and setter, and none is checked or derived from another.
 */
package com.synoza.pipi91.egg.entity;

public class EggMsg {
    /**
     * Int fields default to 0 and String fields to null, so a field that was never set reads as 0
     * or null rather than failing.
     */
    private int change_ttl;
    private String content;
    private String gift_id;
    private String gift_name;
    private int gift_type;
    /**
     * message_type is an int that is kept apart from the String field type below; setting one
     * leaves the other unchanged.
     */
    private int message_type;
    private String nickname;
    /**
     * room_id and user_id are Strings rather than numbers, so comparing them needs equals rather
     * than ==.
     */
    private String room_id;
    private int schedule;
    private String type;
    private String user_id;

    public int getChange_ttl() {
        return change_ttl;
    }

    public String getContent() {
        return content;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_type() {
        return gift_type;
    }

    public int getMessage_type() {
        return message_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getSchedule() {
        return schedule;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setChange_ttl(int change_ttl) {
        this.change_ttl = change_ttl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
