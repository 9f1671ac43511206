/*
 * Carries one user's profile fields (age, birth year, level, VIP flag and time, sex, nickname,
 * avatar, summy and id), each behind its own getter and setter with no derived values.
 */
package com.talsato.gartarex.duoban.javaBean;

/*
    排行榜实体类
 */
public class Billboard {

    /**
     * age and birth_year are stored separately and never reconciled here, so one can be set
     * without the other and the two may disagree.
     */
    private int age;
    private String avatar;
    private String birth_year;
    /**
     * is_vip, level and sex are primitive ints that read 0 when unset, so 0 cannot be told apart
     * from a missing value. vip_time stays a String and is not parsed.
     */
    private int is_vip;
    private int level;
    private String nickname;
    private int sex;
    private String summy;
    private String user_id;
    private String vip_time;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth_year() {
        return birth_year;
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

    public int getSex() {
        return sex;
    }

    public String getSummy() {
        return summy;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVip_time() {
        return vip_time;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth_year(String birth_year) {
        this.birth_year = birth_year;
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

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSummy(String summy) {
        this.summy = summy;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip_time(String vip_time) {
        this.vip_time = vip_time;
    }
}
