/*
 * Getters-only record with black, nickname, avatar, sex and age. Unset strings read null and unset
 * numbers read 0, since nothing here assigns them.
 */
package com.talsato.gartarex.duoban.javaBean;

public class BlackMember {
    private String black;
    private String nickname;
    private String avatar;
    private int sex;
    private int age;

    public String getBlack() {
        return black;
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
}
