package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.CLCRelatedArticleRealmProxyInterface;

/**
 * CLCRelatedArticle is used as a data model for related articles objects.
 * It holds all information regarding related articles object to be displayed.
 */
public class CLCRelatedArticle extends RealmObject implements CLCRelatedArticleRealmProxyInterface {

    /**
     * Each field keeps the JSON key named in its annotation. All values, the date included, stay
     * as raw strings, so nothing here parses or checks their format.
     */
    @SerializedName("title")
    private String Title;

    @SerializedName("link")
    private String WebLink;

    @SerializedName("photo")
    private String PhotoUrl;

    @SerializedName("video")
    private String VideoUrl;

    /**
     * The date is held as a string just as received. Ordering or comparing by date needs parsing
     * somewhere else.
     */
    @SerializedName("articleDate")
    private String ArticleDate;

    /**
     * getTitle
     * @return
     */

    public String getTitle() {
        return realmGet$Title();
    }

    /**
     * setTitle
     * @param title
     */

    public void setTitle(String title) {
        realmSet$Title(title);
    }

    /**
     * getArticleDate
     * @return
     */

    public String getArticleDate() {
        return realmGet$ArticleDate();
    }

    /**
     * setArticleDate
     * @param articleDate
     */
    public void setArticleDate(String articleDate) {
        realmSet$ArticleDate(articleDate);
    }

    /**
     * PhotoUrl
     * @return
     */

    public String getPhotoUrl() {
        // Returns whatever was stored, which can be null when the response has no photo.
        return realmGet$PhotoUrl();

    }

    /**
     * setPhotoUrl
     * @param photoUrl
     */

    public void setPhotoUrl(String photoUrl) {
        realmSet$PhotoUrl(photoUrl);
    }

    /**
     * getVideoUrl()
     * @return
     */

    public String getVideoUrl() {
        // Null when the response has no video. Callers need a check before playing anything.
        return realmGet$VideoUrl();
    }

    /**
     * setVideoUrl
     * @param videoUrl
     */

    public void setVideoUrl(String videoUrl) {
        realmSet$VideoUrl(videoUrl);
    }

    /**
     * getWebLink()
     * @return
     */

    public String getWebLink() {
        return realmGet$WebLink();
    }

    /**
     * setWebLink
     * @param webLink
     */

    public void setWebLink(String webLink) {
        realmSet$WebLink(webLink);
    }

    /**
     * Getters and setters go through these realmGet$/realmSet$ methods, so all field access keeps
     * one path.
     */
    @Override
    public String realmGet$ArticleDate() {
        return ArticleDate;
    }

    /**
     * realmGet$PhotoUrl
     * @return
     */

    @Override
    public String realmGet$PhotoUrl() {
        return PhotoUrl;
    }

    /**
     * realmGet$Title
     * @return
     */
    @Override
    public String realmGet$Title() {
        return Title;
    }

    /**
     * realmGet$VideoUrl
     * @return
     */
    @Override
    public String realmGet$VideoUrl() {
        return VideoUrl;
    }

    /**
     * realmGet$WebLink
     * @return
     */
    @Override
    public String realmGet$WebLink() {
        return WebLink;
    }

    /**
     * realmSet$ArticleDate
     * @param articleDate
     */

    @Override
    public void realmSet$ArticleDate(String articleDate) {
        this.ArticleDate = articleDate;
    }

    /**
     * realmSet$PhotoUrl
     * @param photoUrl
     */

    @Override
    public void realmSet$PhotoUrl(String photoUrl) {
        this.PhotoUrl = photoUrl;
    }

    /**
     * realmSet$Title
     * @param title
     */

    @Override
    public void realmSet$Title(String title) {
        this.Title = title;
    }

    /**
     * realmSet$VideoUrl
     * @param videoUrl
     */

    @Override
    public void realmSet$VideoUrl(String videoUrl) {
        this.VideoUrl = videoUrl;
    }

    /**
     * realmSet$WebLink
     * @param webLink
     */

    @Override
    public void realmSet$WebLink(String webLink) {
        this.WebLink = webLink;
    }

}
