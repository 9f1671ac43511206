/*
 * Holds a creation time, an amount and an order serial as strings plus an integer status, each
 * exposed through a plain getter and setter.
 */
package com.talsato.gartarex.duoban.javaBean;

/**
 * 提现记录实体类
 */

public class CashRecord {

    private String createtime;
    /**
     * money is text, so summing records requires parsing each value first.
     */
    private String money;
    private String ordersn;
    private int status;

    public String getCreatetime() {
        return createtime;
    }

    public String getMoney() {
        return money;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public int getStatus() {
        return status;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
