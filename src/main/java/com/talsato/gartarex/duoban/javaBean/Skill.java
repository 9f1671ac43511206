/*
 * Describes one offered item: ids, text, thumbnails for the item and its category, and pricing.
 * Fields are read-only and filled by reflection.
 */
package com.talsato.gartarex.duoban.javaBean;

public class Skill {
    private String id;
    private String goods_id;
    private String title;
    private String info;
    private String thumb;
    private String cate_title;
    private String cate_thumb;
    /**
     * price is a float, but order_num and record are strings. Only price can be used in arithmetic
     * without parsing.
     */
    private float price;
    private String danwei;
    private String order_num;
    private String record;

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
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

    public String getCate_title() {
        return cate_title;
    }

    public String getCate_thumb() {
        return cate_thumb;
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

    public String getRecord() {
        return record;
    }
}
