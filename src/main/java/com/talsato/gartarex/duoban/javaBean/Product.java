/*
 * Holds one listing: the provider's identity, the offer's text and media, price and counters,
 * location, and follow and recommend flags. Gson's @SerializedName binds two snake_case keys to
 * camelCase fields. Every other field keeps the key's own name. is_follow is the only value code
 * can change after the bean is filled.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.google.gson.annotations.SerializedName;

public class Product {
    private String id;
    private String wanban_id;
    private String user_no;
    private String nickname;
    private String avatar;
    private int sex;
    private int age;
    private String level;
    private String title;
    private String info;
    private String thumb;
    private String tag_img;
    private String audio;
    /**
     * price is a float, while Skill keeps a float price and OrderDetail keeps price as a string.
     * Display code formats each bean differently.
     */
    private float price;
    private String danwei;
    private String order_num;
    /**
     * record is a float here but a String in Skill, so shared formatting code cannot treat the two
     * the same.
     */
    private float record;
    private String common_num;
    private String city;
    /**
     * Renaming either annotated field is safe, because the annotation keeps the JSON key. Removing
     * an annotation makes the field look for "loginCity" or "activeTime" and stay null.
     */
    @SerializedName("login_city")
    private String loginCity;
    @SerializedName("active_time")
    private String activeTime;
    private int is_follow;
    private int recommend_tag;

    public String getId() {
        return id;
    }

    public String getWanban_id() {
        return wanban_id;
    }

    public String getUser_no() {
        return user_no;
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

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTag_img() {
        return tag_img;
    }

    public String getAudio() {
        return audio;
    }

    public float getPrice() {
        return price;
    }

    public String getDanwei() {
        return danwei;
    }

    public String getOrder_num() {
        return order_num;
    }

    public float getRecord() {
        return record;
    }

    public String getCommon_num() {
        return common_num;
    }

    public String getCity() {
        return city;
    }

    public String getLoginCity() {
        return loginCity;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * The only setter in this bean. It lets the in-memory copy reflect a follow change straight
     * away, without reading the listing again.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getRecommend_tag() {
        return recommend_tag;
    }
}
