/*
 * Getters-only item with goods_id, title, nickname and avatar. Nothing here assigns them, so unset
 * fields read null.
 */
package com.talsato.gartarex.duoban.javaBean;

public class HotRecommend {
    private String goods_id;
    private String nickname;
    private String avatar;
    private String title;

    public String getGoods_id() {
        return goods_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }
}
