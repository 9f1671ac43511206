/*
 * Models a user profile as returned in JSON: identity, personal details, social counters, medals,
 * and lists of photos, gifts, goods and posts, with static nested classes for the list items. Gson
 * fills fields by name, using @SerializedName where the JSON key differs from the field. Each
 * accessor reads or writes one field directly. List getters hand out the stored list itself, so a
 * caller that changes it changes this User, and lists missing from the JSON stay null.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {
    private String id;
    private String nickname;
    private int sex;
    private int age;
    private String user_no;
    private String avatar;
    private String interest;
    /**
     * Held as a string, so any arithmetic or sorting on the fan count needs parsing first.
     */
    private String fans_num;
    /**
     * The JSON key city lands in loginCity, so searching the JSON for loginCity finds nothing.
     */
    @SerializedName("city")
    private String loginCity;
    private String school;
    private String vocation;
    private String weight;
    private String constellation;
    private String remark_name;
    /**
     * The JSON key long is a Java reserved word and cannot be a field name, hence the annotation
     * and the longX field.
     */
    @SerializedName("long")
    private String longX;
    private String sign;
    /**
     * Maps the snake_case key active_time, and is kept as raw text with no parsing.
     */
    @SerializedName("active_time")
    private String activeTime;
    /**
     * Has no initializer, unlike the empty medals list in ChatRoomUserInfo, so it is null when the
     * key is absent.
     */
    private List<String> medals;
    private List<PhotoBean> photo_list;
    private List<GiftListBean> gift_list;
    /**
     * Set to 0 explicitly, which matches Java's int default. It stays 0 when the key is absent.
     */
    private int is_follow = 0;
    /**
     * The day, month and year arrive as three separate strings. Nothing checks that together they
     * form a valid date.
     */
    private String birth_day;
    private String birth_month;
    private String birth_year;
    /**
     * An int here, while ChatRoom and VipGrade keep is_vip as a string, so values cannot be
     * compared across those types without conversion.
     */
    @SerializedName("is_vip")
    int isVip;
    /**
     * Package-private like isVip, so code in this package can read or write it without the
     * accessors.
     */
    int level;
    /**
     * Filled from the JSON key goods as a list of Skill objects.
     */
    private List<Skill> goods;
    private List<DynamicList> dynamic_list;
    private int groupid;
    /**
     * An int flag with no named constants, so callers compare raw numbers.
     */
    private int is_shutup;

    public int getIsVip() {
        return isVip;
    }

    public int getLevel() {
        return level;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth_day() {
        return birth_day;
    }

    public String getBirth_month() {
        return birth_month;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public String getConstellation() {
        return constellation;
    }

    public List<DynamicList> getDynamic_list() {
        return dynamic_list;
    }

    public String getFans_num() {
        return fans_num;
    }

    public List<GiftListBean> getGift_list() {
        return gift_list;
    }

    public List<Skill> getGoods() {
        return goods;
    }

    public int getGroupid() {
        return groupid;
    }

    public String getId() {
        return id;
    }

    public String getInterest() {
        return interest;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_shutup() {
        return is_shutup;
    }

    public String getLoginCity() {
        return loginCity;
    }

    public String getLongX() {
        return longX;
    }

    public List<String> getMedals() {
        return medals;
    }

    public String getNickname() {
        return nickname;
    }

    public List<PhotoBean> getPhoto_list() {
        return photo_list;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public String getSchool() {
        return school;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getUser_no() {
        return user_no;
    }

    public String getVocation() {
        return vocation;
    }

    public String getWeight() {
        return weight;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth_day(String birth_day) {
        this.birth_day = birth_day;
    }

    public void setBirth_month(String birth_month) {
        this.birth_month = birth_month;
    }

    public void setBirth_year(String birth_year) {
        this.birth_year = birth_year;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDynamic_list(List<DynamicList> dynamic_list) {
        this.dynamic_list = dynamic_list;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public void setGift_list(List<GiftListBean> gift_list) {
        this.gift_list = gift_list;
    }

    public void setGoods(List<Skill> goods) {
        this.goods = goods;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_shutup(int is_shutup) {
        this.is_shutup = is_shutup;
    }

    public void setLoginCity(String loginCity) {
        this.loginCity = loginCity;
    }

    public void setLongX(String longX) {
        this.longX = longX;
    }

    public void setMedals(List<String> medals) {
        this.medals = medals;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoto_list(List<PhotoBean> photo_list) {
        this.photo_list = photo_list;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Static, so Gson and callers can create it without a User instance.
     */
    public static class PhotoBean {
        public PhotoBean() {
        }

        /**
         * Sets only the id and leaves thumb null.
         */
        public PhotoBean(String id) {
            this.id = id;
        }

        private String id;
        private String thumb;

        public String getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * num is a primitive int, so it reads 0 when the key is absent rather than null.
     */
    public static class GiftListBean {
        private String gift_name;

        private String id;
        private int num;
        private String thumb;

        public String getGift_name() {
            return gift_name;
        }

        public String getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public String getThumb() {
            return thumb;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * Fields are package-private, so code in this package can bypass the accessors.
     */
    public static class DynamicList {
        String content;
        String record_id;
        String thumb;

        public String getContent() {
            return content;
        }

        public String getRecord_id() {
            return record_id;
        }

        public String getThumb() {
            return thumb;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
