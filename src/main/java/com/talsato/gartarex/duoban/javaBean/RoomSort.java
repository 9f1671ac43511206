/*
 * Holds a sort_id and a title as read-only strings.
 */
package com.talsato.gartarex.duoban.javaBean;

public class RoomSort {
    private String sort_id;
    private String title;

    public String getSort_id() {
        return sort_id;
    }

    public String getTitle() {
        return title;
    }
}
