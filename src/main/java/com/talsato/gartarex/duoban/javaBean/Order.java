/*
 * Holds one order: buyer avatar and nickname, goods id, title, image, danwei, quantity, two
 * prices, a status code, order and paylog ids, and the creation time. Accessors store and return
 * values with no checks. Nothing ties price to goodsprice or num, so any total must be computed by
 * callers.
 */
package com.talsato.gartarex.duoban.javaBean;

public class Order {

    private String avatar;
    private String createtime;
    private String danwei;
    /**
     * goodsId is camelCase while order_id and paylog_id use underscores; code that matches these
     * fields by name must follow each spelling exactly.
     */
    private String goodsId;
    /**
     * The prices are doubles, so binary rounding applies: 0.1 + 0.2 gives 0.30000000000000004.
     * Round before showing amounts, and avoid exact equality checks.
     */
    private double goodsprice;
    private String nickname;
    private int num;
    private String order_id;
    private String paylog_id;
    private double price;
    /**
     * status is a plain int with no range enforced here; what each value means is left to the
     * calling code.
     */
    private int status;
    private String thumb;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDanwei() {
        return danwei;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public double getGoodsprice() {
        return goodsprice;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNum() {
        return num;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPaylog_id() {
        return paylog_id;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsprice(double goodsprice) {
        this.goodsprice = goodsprice;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPaylog_id(String paylog_id) {
        this.paylog_id = paylog_id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
