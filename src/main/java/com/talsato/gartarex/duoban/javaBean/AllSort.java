/*
 * Getters-only group with title and thumb, and its Sort entries in category. The list is null
 * unless something outside this class fills it.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.util.List;

public class AllSort {
    private String title;
    private String thumb;
    private List<Sort> category;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public List<Sort> getCategory() {
        return category;
    }
}
