/*
 * Holds a name, content, url and image as strings. Unlike the other beans it has setters for every
 * field, so it can be built and edited in code.
 */
package com.talsato.gartarex.duoban.javaBean;

public class ShareInfo {
    private String name;
    private String content;
    private String url;
    private String image;

    public String getName() {
        return name;
    }

    /**
     * Setters store the value as given. A null simply leaves that field null for whoever reads the
     * bean.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
