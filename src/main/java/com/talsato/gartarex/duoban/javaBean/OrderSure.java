/*
 * Groups three parts for confirming an order: the item in ListBean, the buyer's balances in
 * UserinfoBean and the payment choices in PaylistBean entries. Amounts here are doubles, not the
 * strings used by the other order beans. paylist may be null when the data has none.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.util.List;

public class OrderSure {
    private ListBean list;
    private UserinfoBean userinfo;
    private List<PaylistBean> paylist;

    public ListBean getList() {
        return list;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public List<PaylistBean> getPaylist() {
        return paylist;
    }

    public static class ListBean {
        private String title;
        /**
         * goodsprice is a double, so totals built from it with num pick up binary rounding. For
         * example, 0.1 added three times gives 0.30000000000000004, so round before showing or
         * comparing.
         */
        private double goodsprice;
        private int num;
        private String danwei;

        public String getTitle() {
            return title;
        }

        public double getGoodsprice() {
            return goodsprice;
        }

        public int getNum() {
            return num;
        }

        public String getDanwei() {
            return danwei;
        }
    }

    public static class UserinfoBean {
        /**
         * discount is an int while both balances are doubles, so any discount calculation mixes
         * integer and floating-point values.
         */
        private int discount;
        private double group_credit;
        private double credit1;

        public int getDiscount() {
            return discount;
        }

        public double getGroup_credit() {
            return group_credit;
        }

        public double getCredit1() {
            return credit1;
        }
    }

    /**
     * PaylistBean is the only nested type here that can be built in code, through the
     * three-argument constructor, as well as by reflection.
     */
    public static class PaylistBean {
        private int pay_id;
        private String pay_info;
        private String pay_name;

        /**
         * Declaring the three-argument constructor removes Java's implicit no-argument one. This
         * line restores it so the bean can still be created without arguments.
         */
        public PaylistBean() {
        }

        public PaylistBean(int pay_id, String pay_info, String pay_name) {
            this.pay_id = pay_id;
            this.pay_info = pay_info;
            this.pay_name = pay_name;
        }

        public int getPay_id() {
            return pay_id;
        }

        public String getPay_info() {
            return pay_info;
        }

        public String getPay_name() {
            return pay_name;
        }
    }
}
