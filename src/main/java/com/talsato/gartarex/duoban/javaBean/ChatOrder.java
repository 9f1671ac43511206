/*
 * Bundles goods details and order details, as two static nested beans held by reference, together
 * with an integer user_type. Every member is a plain field accessor. Nothing links goods_id to
 * main_goods or checks that the two halves belong together, so callers must fill both
 * consistently.
 */
package com.talsato.gartarex.duoban.javaBean;

/**
 * 聊天订单信息
 */
public class ChatOrder {

    /**
     * goods and order start null, and getGoods or getOrder return null until the matching setter
     * runs, so callers must check before reading nested fields.
     */
    private GoodsBean goods;
    private OrderBean order;
    private int user_type;

    public GoodsBean getGoods() {
        return goods;
    }

    public OrderBean getOrder() {
        return order;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /**
     * Static nested, so a GoodsBean can be created on its own without an enclosing ChatOrder
     * instance, e.g. new ChatOrder.GoodsBean().
     */
    public static class GoodsBean {

        private String avatar;
        private String danwei;
        private String goods_id;
        /**
         * price is a String here, so this class does no numeric formatting or rounding.
         */
        private String price;
        private String title;

        public String getAvatar() {
            return avatar;
        }

        public String getDanwei() {
            return danwei;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDanwei(String danwei) {
            this.danwei = danwei;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Also static nested. It stores the order, paylog, seller and user ids as strings and the
     * status as a primitive int that reads 0 if never set.
     */
    public static class OrderBean{

        private String main_goods;
        private String order_id;
        private int order_status;
        private String paylog_id;
        private String seller_id;
        private String user_id;

        public String getMain_goods() {
            return main_goods;
        }

        public String getOrder_id() {
            return order_id;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getPaylog_id() {
            return paylog_id;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setMain_goods(String main_goods) {
            this.main_goods = main_goods;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public void setPaylog_id(String paylog_id) {
            this.paylog_id = paylog_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
