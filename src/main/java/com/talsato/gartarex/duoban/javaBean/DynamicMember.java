/*
 * Holds a member's display data (avatar, nickname, sender, sex, age and birth year) with plain
 * accessors and no validation.
 */
package com.talsato.gartarex.duoban.javaBean;

public class DynamicMember {

    private String avatar;
    private String nickname;
    private String sender;
    /**
     * sex starts at 1, so a member whose sex was never set reads as 1, not 0. age and birth_year
     * read 0 until set.
     */
    private int sex = 1;
    private int age = 0;
    private int birth_year;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBirth_year() {
        return birth_year;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSender() {
        return sender;
    }

    public int getSex() {
        return sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth_year(int birth_year) {
        this.birth_year = birth_year;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
