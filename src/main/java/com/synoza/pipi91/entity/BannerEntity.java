/*
 * Plain data holder filled by parsing; the getters return whatever was parsed, or null for any
 * field the data lacked.
 */
package com.synoza.pipi91.entity;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

/**
 * One home banner from appindexbanner. Type "1" opens url in a web page, type "2" enters roominfo.
 */
public class BannerEntity {
    private String image;
    /**
     * A string, so the values "1" and "2" are text, not numbers.
     */
    private String type;
    private String url;
    private ChatRoom roominfo;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ChatRoom getRoominfo() {
        return roominfo;
    }

    public void setRoominfo(ChatRoom roominfo) {
        this.roominfo = roominfo;
    }
}
