/*
 * Holds an account, a nickname and an image as public Strings, and converts itself to JSON and
 * back with the Gson that GsonUtils.createGson() returns; fromJson parses the text into a new
 * UserExtension.
 */
package com.synoza.pipi91.entity;

import com.talsato.gartarex.duoban.Utils.GsonUtils;

/**
 * 自定义信息实体类
 */
public class UserExtension {
    public String account;
    public String userNick;
    public String userimg;



    public UserExtension(String account, String userNick, String userImg) {
        this.account = account;
        this.userNick = userNick;
        this.userimg = userImg;
    }

    public String toJson() {
        return GsonUtils.createGson().toJson(this);
    }

    public static UserExtension fromJson(String fromJson) {
        return GsonUtils.createGson().fromJson(fromJson, UserExtension.class);
    }
}
