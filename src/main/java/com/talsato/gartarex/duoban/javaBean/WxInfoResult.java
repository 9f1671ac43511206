/*
 * Holds a nickname, headimgurl and an int sex, filled by reflection and read through getters.
 */
package com.talsato.gartarex.duoban.javaBean;

public class WxInfoResult {
    private String nickname;
    private String headimgurl;
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }
}
