/*
 * Holds one member's identity, user_type, level and is_vip as read-only values. It implements
 * Serializable so instances can be passed in serialized form.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so Java computes one from the class shape. Adding or removing a
 * field makes older serialized instances fail to deserialize.
 */
public class RoomMemberInfo implements Serializable {
    private String id;
    private String user_no;
    private String nickname;
    private String avatar;
    private int sex;
    private int age;
    private int user_type;
    private int level;
    private int is_vip;

    public String getId() {
        return id;
    }

    public String getUser_no() {
        return user_no;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getLevel() {
        return level;
    }

    public int getIs_vip() {
        return is_vip;
    }
}
