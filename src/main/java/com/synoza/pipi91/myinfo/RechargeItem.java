/*
 * Holds one recharge entry's diamond count, price and display title in public fields set by the
 * constructor.
 */
package com.synoza.pipi91.myinfo;

public class RechargeItem {

    public int diamond;
    public int price;
    public String showTitle;

    public RechargeItem(int diamond, int price, String showTitle) {
        this.diamond = diamond;
        this.price = price;
        this.showTitle = showTitle;
    }
}
