/*
 * Holds editable profile fields, all kept as strings, read through getters only. It uses Gson
 * annotations to map JSON keys that cannot be Java field names.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.google.gson.annotations.SerializedName;

public class PersonalInfo {
    private String nickname;
    private String avatar;
    private String sex;
    private String birthday;
    private String sign;
    private String mobile;
    /**
     * Under Gson's default naming the JSON key is the field name exactly as written. This field
     * therefore matches only "YY" in that case.
     */
    private String YY;
    private String qq;
    private String weight;
    /**
     * "long" is a Java keyword and cannot name a field. The annotation binds the JSON key "long"
     * to longX, and renaming longX without it would leave the value null.
     */
    @SerializedName("long")
    private String longX;
    private String vocation;
    private String school;
    private String interest;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSign() {
        return sign;
    }

    public String getMobile() {
        return mobile;
    }

    public String getYY() {
        return YY;
    }

    public String getQq() {
        return qq;
    }

    public String getWeight() {
        return weight;
    }

    public String getLongX() {
        return longX;
    }

    public String getVocation() {
        return vocation;
    }

    public String getSchool() {
        return school;
    }

    public String getInterest() {
        return interest;
    }
}
