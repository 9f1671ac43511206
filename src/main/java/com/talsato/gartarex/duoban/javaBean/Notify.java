/*
 * Holds a title, content, url and createtime as strings that can only be read, not set. With no
 * setter or constructor, unset fields stay null.
 */
package com.talsato.gartarex.duoban.javaBean;

public class Notify {
    private String title;
    private String content;
    private String url;
    private String createtime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getCreatetime() {
        return createtime;
    }
}
