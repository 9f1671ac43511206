/*
 * Getters-only title, thumb and url of an advert; nothing here sets them, so unset fields read
 * null.
 */
package com.talsato.gartarex.duoban.javaBean;

public class Advert {
    private String title;
    private String thumb;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
