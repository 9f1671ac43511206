/*
 * Holds profile data for a user. Level, type and is_vip are ints and credit1 is a double. Fields
 * are read-only and filled by reflection.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.util.List;

public class PersonalCenter {
    private String nickname;
    private String avatar;
    private String user_no;
    /**
     * sex is a String here, but an int in OrderDetail, Product and RoomMemberInfo, so comparisons
     * across these beans need a conversion.
     */
    private String sex;
    private String birthday;
    private int type;
    private double credit1;
    private int level;
    private int is_vip;
    /**
     * Null, not empty, when the source has no medals, so check before iterating.
     */
    private List<String> medals;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_no() {
        return user_no;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getType() {
        return type;
    }

    public double getCredit1() {
        return credit1;
    }

    public int getLevel() {
        return level;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public List<String> getMedals() {
        return medals;
    }
}
