/*
 * Holds one chat room's data as a plain mutable bean, shaped for Gson by its @SerializedName
 * mapping and marked Serializable so it can be passed whole. The same type also serves as its own
 * nested room_info. It mixes room fields, owner profile fields and in-room state such as mute,
 * lock and online count. Nothing validates or synchronises the fields, and the online counter is
 * the only value changed by arithmetic rather than plain assignment.
 */
package com.talsato.gartarex.duoban.javaBean.ChatRoom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatRoom implements Serializable {
    /**
     * Starts as an empty string rather than null. Because the class has an implicit no-arg
     * constructor, Gson keeps this default when the key is absent from the JSON, but an explicit
     * JSON null replaces it with null.
     */
    private String id = "";

    private String roomname;
    private String user_no;
    private String nickname;

    private String tag;
    /**
     * The JSON key is token, not agoraToken. The Java field can be renamed freely, but changing
     * this annotation breaks parsing of the server value.
     */
    @SerializedName("token")
    private String agoraToken;

    /**
     * Kept apart from agoraToken. With no annotation, Gson's default naming reads it from the key
     * signalingToken.
     */
    private String signalingToken;
    private String avatar = "";
    private String background;
    /**
     * Shared by two accessor pairs, getEnterEffect/getEnter_effect and
     * setEnterEffect/setEnter_effect. If this object goes through Java serialization while the
     * field is set, its runtime type must be Serializable or the write fails.
     */
    private EnterEffect enterEffect;

    private String text_room;
    /**
     * Same type as the enclosing object, so one room record can nest a second one. Code that walks
     * the chain must stop at null, and a cycle set up through setRoom_info would make a recursive
     * walk never end.
     */
    private ChatRoom room_info;

    private int is_follow;
    private int dispatch_status;
    private int dispatch_total_time; //派单时长
    private long dispatch_start_time; //派单开始的时间
    private String reception; // 进房欢迎语
    /**
     * Public and also behind a getter and setter, so direct writes and setChannel_msg change the
     * same value.
     */
    public String channel_msg;
    private int recommend_tag;
    // 玩法介绍
    private String play_introductions;

    private int age;
    private String sex;
    private String level;
    private String is_vip;
    private String sign;

    // ========= 房间内所需要的属性
    private int userid;
    /**
     * Defaults to an empty string so the name can be read before the server fills it, unlike
     * roomname, which starts as null.
     */
    private String channel_name = "";
    /**
     * Package-private, so code in this package can set it without setMuted.
     */
    boolean muted = false;
    private long start_time; //服务器返回开始的时间
    private int game_status;
    /**
     * Stored as text rather than a boolean, so callers compare strings. It stays "0" until JSON or
     * setIs_lock changes it.
     */
    private String is_lock = "0";

    /**
     * Adjusts the count by one in place, with no bound and no locking. ++ and -- on an int are not
     * atomic, so concurrent calls can lose updates. A subOlNumber without a matching add drops the
     * count below zero; for example, from 0 it gives -1.
     */
    public void addOlNumber() {
        ol_number++;
    }

    public void subOlNumber() {
        ol_number--;
    }

    /**
     * Declared below the methods that use it, which Java allows for fields. The add and sub
     * methods step it by one, while setOl_number and Gson overwrite it.
     */
    private int ol_number = 0;  //在线人数

    /**
     * A separate field from roomname, with its own JSON key. Setting one never changes the other.
     */
    private String room_name = ""; // 房名
    private int room_type;

    public ChatRoom getRoom_info() {
        return room_info;
    }

    public void setRoom_info(ChatRoom room_info) {
        this.room_info = room_info;
    }

    public int getAge() {
        return age;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public String getChannel_msg() {
        return channel_msg;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    private String createtime;

    public long getDispatch_start_time() {
        return dispatch_start_time;
    }

    public int getDispatch_status() {
        return dispatch_status;
    }

    public int getDispatch_total_time() {
        return dispatch_total_time;
    }

    public EnterEffect getEnterEffect() {
        return enterEffect;
    }

    public EnterEffect getEnter_effect() {
        return enterEffect;
    }

    public int getGame_status() {
        return game_status;
    }

    public String getId() {
        return id;
    }

    public int getIs_follow() {
        return is_follow;
    }


    public String getIs_lock() {
        return is_lock;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOl_number() {
        return ol_number;
    }

    public String getPlay_introductions() {
        return play_introductions;
    }

    public String getReception() {
        return reception;
    }

    public int getRecommend_tag() {
        return recommend_tag;
    }

    public String getRoom_name() {
        return room_name;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getSignalingToken() {
        return signalingToken;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTag() {
        return tag;
    }

    public String getText_room() {
        return text_room;
    }

    public String getUser_no() {
        return user_no;
    }

    public int getUserid() {
        return userid;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setChannel_msg(String channel_msg) {
        this.channel_msg = channel_msg;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDispatch_start_time(long dispatch_start_time) {
        this.dispatch_start_time = dispatch_start_time;
    }

    public void setDispatch_status(int dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public void setDispatch_total_time(int dispatch_total_time) {
        this.dispatch_total_time = dispatch_total_time;
    }

    public void setEnterEffect(EnterEffect enterEffect) {
        this.enterEffect = enterEffect;
    }

    /**
     * Writes the same field as setEnterEffect, so whichever of the two runs last wins.
     */
    public void setEnter_effect(EnterEffect enterEffect) {
        this.enterEffect = enterEffect;
    }

    public void setGame_status(int game_status) {
        this.game_status = game_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Replaces the whole count, discarding any adds or subs made before.
     */
    public void setOl_number(int ol_number) {
        this.ol_number = ol_number;
    }

    public void setPlay_introductions(String play_introductions) {
        this.play_introductions = play_introductions;
    }

    public void setReception(String reception) {
        this.reception = reception;
    }

    public void setRecommend_tag(int recommend_tag) {
        this.recommend_tag = recommend_tag;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignalingToken(String signalingToken) {
        this.signalingToken = signalingToken;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText_room(String text_room) {
        this.text_room = text_room;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
