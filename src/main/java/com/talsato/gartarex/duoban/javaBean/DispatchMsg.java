/*
 * Holds one dispatch entry entirely as strings: room id and name, skill name, demand, status,
 * creation and start times, text_room, avatar and thumb. Every getter returns its field as stored,
 * or null if it was never set. No field is parsed or checked against another.
 */
package com.talsato.gartarex.duoban.javaBean;

public class DispatchMsg {

    private String avatar;
    /**
     * Both times stay unparsed strings, so ordering them with compareTo is lexical, not
     * chronological, unless their format makes the two agree.
     */
    private String create_time;
    private String demand;
    private String room_id;
    private String room_name;
    private String skill_name;
    private String start_time;
    /**
     * status is a String here, not an int as in the other beans, so compare it with equals rather
     * than ==.
     */
    private String status;
    private String text_room;
    private String thumb;

    public String getAvatar() {
        return avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDemand() {
        return demand;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getText_room() {
        return text_room;
    }

    public String getThumb() {
        return thumb;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText_room(String text_room) {
        this.text_room = text_room;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
