/*
 * Holds an id and a title as read-only strings.
 */
package com.talsato.gartarex.duoban.javaBean;

public class ReportBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
