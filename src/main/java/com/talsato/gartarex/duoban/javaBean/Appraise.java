/*
 * Plain holder for one review entry: avatar, nickname, comment text, creation time as a string and
 * an integer record, each behind its own getter and setter with no checks. Unlike Ability, it does
 * not implement Serializable.
 */
package com.talsato.gartarex.duoban.javaBean;

public class Appraise {

    private String avatar;
    private String common;
    private String createtime;
    private String nickname;
    /**
     * An unset record reads as 0, since the field is a primitive int.
     */
    private int record;

    public String getAvatar() {
        return avatar;
    }

    public String getCommon() {
        return common;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRecord() {
        return record;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRecord(int record) {
        this.record = record;
    }
}
