/*
 * Holds one user in a numbered ordering: position, a displayorder_id value, user id, nickname,
 * avatar, sex, age and a list of image strings. Gson's @SerializedName maps the displayorder,
 * displayorder_id, user_id and nickname keys onto the camelCase fields.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MicroOrderMember {

    @SerializedName("displayorder")
    private int order;
    @SerializedName("displayorder_id")
    private String microId = "";
    @SerializedName("user_id")
    private String userId = "";
    @SerializedName("nickname")
    private String nickName = "";
    /**
     * cate_thumbs has no initializer and stays null until set. The setter keeps the caller's list
     * reference without copying it.
     */
    private List<String> cate_thumbs;
    private String avatar = "";
    private int sex = 0;
    private int age = 0;



    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getCate_thumbs() {
        return cate_thumbs;
    }

    public String getMicroId() {
        return microId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOrder() {
        return order;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCate_thumbs(List<String> cate_thumbs) {
        this.cate_thumbs = cate_thumbs;
    }



    public void setMicroId(String microId) {
        this.microId = microId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
