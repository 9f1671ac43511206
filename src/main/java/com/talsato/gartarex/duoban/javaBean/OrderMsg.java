/*
 * Pairs an order_id, user_type, content and createtime with a nested OrderBean that summarises the
 * order. Everything is read-only and filled by reflection, so a message with no order object
 * returns null from getOrder().
 */
package com.talsato.gartarex.duoban.javaBean;

public class OrderMsg {
    private String order_id;
    private int user_type;
    private String content;
    private String createtime;
    private OrderBean order;

    public String getOrder_id() {
        return order_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public OrderBean getOrder() {
        return order;
    }

    /**
     * Keeps num and price as strings but status as an int, so status can be compared directly
     * while the amounts need parsing.
     */
    public static class OrderBean {
        private String title;
        private String num;
        private String danwei;
        private String price;
        private String thumb;
        private int status;

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }

        public String getDanwei() {
            return danwei;
        }

        public String getPrice() {
            return price;
        }

        public String getThumb() {
            return thumb;
        }

        public int getStatus() {
            return status;
        }
    }
}
