/*
 * Plain data holder for an advert with id, image, link, article id, a big-page flag and a redirect
 * type. Gson fills it by field name, or by the annotated JSON key where one is given.
 */
package com.talsato.gartarex.duoban.javaBean.Model;

import com.google.gson.annotations.SerializedName;

public class AdvertBean {
    private String id;
    private String thumb;
    private String url;
    /**
     * Gson reads this field from the JSON key "article_id"; without the annotation it would look
     * for "articleId".
     */
    @SerializedName("article_id")
    private String articleId;
    /**
     * Defaults to 1, so an advert built with the no-argument constructor, or parsed by Gson where
     * that constructor is used, keeps 1 when the JSON omits the key.
     */
    private int is_bigpage=1;
    @SerializedName("redirect_type")
    private int redirectType;

    public String getArticleId() {
        return articleId;
    }

    public String getId() {
        return id;
    }

    public int getIs_bigpage() {
        return is_bigpage;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_bigpage(int is_bigpage) {
        this.is_bigpage = is_bigpage;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
