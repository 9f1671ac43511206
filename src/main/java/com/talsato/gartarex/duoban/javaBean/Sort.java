/*
 * Holds a cate_id, cate_title and cate_thumb as read-only strings, the same keys Skill carries for
 * its category.
 */
package com.talsato.gartarex.duoban.javaBean;

public class Sort {
    private String cate_id;
    private String cate_title;
    private String cate_thumb;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_title() {
        return cate_title;
    }

    public String getCate_thumb() {
        return cate_thumb;
    }
}
