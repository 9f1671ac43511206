/*
 * Holds one post record: author details such as age, avatar, city, nickname, sex, level and a VIP
 * value, the post body and time, counters, and two lists of small user entries. Every member is a
 * plain field with a getter and setter. Nothing is computed or checked, so callers own all
 * validation and null handling.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.util.List;

public class Dynamic {

    private int age;
    private String avatar;
    /**
     * birth_year is a String here but an int in DynamicMember, so a value moved between the two
     * must be converted.
     */
    private String birth_year;
    private String city;
    private String common;
    private String content;
    /**
     * The is_ fields are ints, not booleans, and the class puts no limit on their values; code
     * that reads them as flags must decide what any value other than 0 or 1 means.
     */
    private int is_follow;
    private int is_like;
    private int is_tips;
    private int is_vip;
    private int level;
    private int likenum;
    private String member_id;
    private String nickname;
    private String post_time;
    private String record_id;
    private int sex;
    private String thumb;
    private int tips;
    /**
     * Both lists have package-private access and no initializer, so they stay null until set. Code
     * in the same package can assign them directly, without the setters.
     */
    List<DynamicShowItem> tips_list;
    List<DynamicShowItem> like_list;


    /**
     * DynamicShowItem is an inner (non-static) class, so creating one needs an enclosing Dynamic
     * instance, for example dynamic.new DynamicShowItem(). Its two fields start null and are
     * package-private.
     */
    public class DynamicShowItem{
        String avatar;
        String user_id;

        public String getAvatar() {
            return avatar;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public String getCity() {
        return city;
    }

    public String getCommon() {
        return common;
    }

    public String getContent() {
        return content;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getIs_tips() {
        return is_tips;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * object.
     */
    public List<DynamicShowItem> getLike_list() {
        return like_list;
    }

    public int getLikenum() {
        return likenum;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getRecord_id() {
        return record_id;
    }

    public int getSex() {
        return sex;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTips() {
        return tips;
    }

    public List<DynamicShowItem> getTips_list() {
        return tips_list;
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setIs_tips(int is_tips) {
        this.is_tips = is_tips;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Keeps the caller's list reference without copying it; null is accepted.
     */
    public void setLike_list(List<DynamicShowItem> like_list) {
        this.like_list = like_list;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setTips_list(List<DynamicShowItem> tips_list) {
        this.tips_list = tips_list;
    }
}
