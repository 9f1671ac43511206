/*
 * Holds one user's VIP grade as read from JSON: nickname, avatar, level, current experience, start
 * and end experience values, VIP flag and VIP days. @SerializedName maps the snake_case keys to
 * camelCase fields, while avatar, exp and level use their own names. No code relates exp to
 * startExp or endExp, so any progress a caller derives from them is unchecked.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.google.gson.annotations.SerializedName;

/**
 * description ： vip等级
 */
public class VipGrade {
    private String avatar;
    @SerializedName("end_exp")
    private int endExp;
    private int exp;
    /**
     * Kept as a string here, while User and ChatRoomUserInfo hold is_vip as an int. Comparisons
     * must be textual, for example "1" rather than 1.
     */
    @SerializedName("is_vip")
    private String isVip;
    private int level;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("start_exp")
    private int startExp;
    /**
     * The day count arrives as text, so numeric use needs parsing and must handle null when the
     * key is absent.
     */
    @SerializedName("vip_days")
    private String vipDay;

    public String getAvatar() {
        return avatar;
    }

    public int getEndExp() {
        return endExp;
    }

    public int getExp() {
        return exp;
    }

    public String getIsVip() {
        return isVip;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public int getStartExp() {
        return startExp;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEndExp(int endExp) {
        this.endExp = endExp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setStartExp(int startExp) {
        this.startExp = startExp;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }
}
