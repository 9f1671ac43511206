/*
 * Describes one gift item: id, name, price, experience, charm and devote values, two images, a
 * multikilTime value and a held count. Gson's @SerializedName annotations map snake_case JSON keys
 * such as gift_name or has_num onto camelCase fields. Fields without the annotation use their own
 * names as keys. The accessors only store and return values.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.google.gson.annotations.SerializedName;

public class Gift {

    private String id;
    @SerializedName("gift_name")
    private String giftName;
    /**
     * price and the value fields are Strings, not numbers, so callers must parse them before any
     * arithmetic and handle null or non-numeric text.
     */
    private String price;
    @SerializedName("exp_value")
    private String expValue;
    /**
     * The JSON key multi_kil_time fills multikilTime. The field can be renamed without effect, but
     * changing the annotation value changes which key Gson reads.
     */
    @SerializedName("multi_kil_time")
    private String multikilTime;
    private String photo;
    private String thumb;
    @SerializedName("charm_value")
    private String charmValue;
    @SerializedName("devote_value")
    private String devoteValue;
    /**
     * hasNum is the only numeric field; if has_num is absent from the JSON it stays 0.
     */
    @SerializedName("has_num")
    private int hasNum;

    public String getCharmValue() {
        return charmValue;
    }

    public String getDevoteValue() {
        return devoteValue;
    }

    public int getHasNum() {
        return hasNum;
    }

    public void setCharmValue(String charmValue) {
        this.charmValue = charmValue;
    }

    public void setDevoteValue(String devoteValue) {
        this.devoteValue = devoteValue;
    }

    public void setHasNum(int hasNum) {
        this.hasNum = hasNum;
    }

    public String getExpValue() {
        return expValue;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getId() {
        return id;
    }

    public String getMultikilTime() {
        return multikilTime;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPrice() {
        return price;
    }

    public String getThumb() {
        return thumb;
    }

    public void setExpValue(String expValue) {
        this.expValue = expValue;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMultikilTime(String multikilTime) {
        this.multikilTime = multikilTime;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
