/*
 * Holds one payment record: order_id, an int ordertype, a title, thumb, finishtime and three money
 * values. The money values are read only as strings.
 */
package com.talsato.gartarex.duoban.javaBean;

public class Payment {
    private String order_id;
    private int ordertype;
    private String title;
    private String thumb;
    private String finishtime;
    /**
     * income, price and counter are strings and must be parsed before comparing or summing.
     */
    private String income;
    private String price;
    private String counter;

    public String getOrder_id() {
        return order_id;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getIncome() {
        return income;
    }

    public String getPrice() {
        return price;
    }

    public String getCounter() {
        return counter;
    }
}
