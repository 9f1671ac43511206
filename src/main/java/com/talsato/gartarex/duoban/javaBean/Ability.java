/*
 * Mutable, serializable bean for one priced listing: identity and owner strings, a price and
 * discount price as doubles, integer status values, and a list of PriceList options. Every
 * accessor reads or writes a single field with no validation or conversion. Any agreement between
 * price, discountprice and the option prices rests with whoever fills the object. Each PriceList
 * entry also carries a selection flag that only setSelect changes.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable lets an Ability be written whole. This works because the nested PriceList is also
 * Serializable and the list field is an ArrayList, so a non-empty price_list does not raise
 * NotSerializableException.
 */
public class Ability implements Serializable {


    private String avatar;
    private String cateid;
    private String danwei;
    /**
     * Both price fields are primitive doubles, so an object whose setters were never called
     * reports 0.0 rather than a missing value.
     */
    private double discountprice;
    private String grab_switch;
    private int grounding;
    private String group_id;
    private String id;
    private String nickname;
    private String order_num;
    private double price;
    /**
     * Null until setPrice_list runs. The setter stores the caller's list reference, so later
     * changes to that list show through getPrice_list.
     */
    private ArrayList<PriceList> price_list;
    private int status;
    private String title;
    private String user_id;

    public String getAvatar() {
        return avatar;
    }

    public String getCateid() {
        return cateid;
    }

    public String getDanwei() {
        return danwei;
    }

    public double getDiscountprice() {
        return discountprice;
    }

    public String getGrab_switch() {
        return grab_switch;
    }

    public int getGrounding() {
        return grounding;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrder_num() {
        return order_num;
    }

    public double getPrice() {
        return price;
    }

    public List<PriceList> getPrice_list() {
        return price_list;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public void setDiscountprice(double discountprice) {
        this.discountprice = discountprice;
    }

    public void setGrab_switch(String grab_switch) {
        this.grab_switch = grab_switch;
    }

    public void setGrounding(int grounding) {
        this.grounding = grounding;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrice_list(ArrayList<PriceList> price_list) {
        this.price_list = price_list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public static class PriceList implements Serializable {

        private String id;
        private String order_num;
        /**
         * Kept as a String, unlike the outer double price, so arithmetic on an option needs
         * parsing first, e.g. "12.5" to 12.5.
         */
        private String price;
        /**
         * Starts false on every new entry and changes only through setSelect.
         */
        private boolean isSelect = false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getId() {
            return id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getPrice() {
            return price;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
