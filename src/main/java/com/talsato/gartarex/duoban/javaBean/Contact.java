/*
 * Plain contact entry with profile fields, a follow value, a remark name and a pinyin key, each
 * behind a getter and setter. Only getPinyin adds logic.
 */
package com.talsato.gartarex.duoban.javaBean;

public class Contact {

    private int age;
    private String avatar;
    /**
     * follow is a String, while is_vip, level and sex are primitive ints that read 0 when unset.
     */
    private String follow;
    private int is_vip;
    private int level;
    private String nickname;
    private String pinyin;
    /**
     * remark_name and nickname are separate fields, and nothing here chooses one over the other.
     */
    private String remark_name;
    private int sex;
    private String sign;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFollow() {
        return follow;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPinyin() {
        // A null pinyin becomes "#", so callers always get a non-null string. An empty string is
        // returned unchanged, not replaced by "#".
        return null == pinyin ? "#"
                : pinyin;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
