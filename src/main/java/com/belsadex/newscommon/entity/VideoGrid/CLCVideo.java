/*
 * Realm-persisted video entry holding a title, thumbnail, content URL, link and caption as
 * strings. Each public getter and setter calls the matching realmGet$/realmSet$ accessor from
 * CLCVideoRealmProxyInterface instead of touching the field, so a subclass that overrides those
 * accessors sees every read and write. The accessors themselves only read or assign the private
 * fields, and no value is checked, so any of the five may hold null.
 */
package com.belsadex.newscommon.entity.VideoGrid;

import io.realm.RealmObject;
import io.realm.CLCVideoRealmProxyInterface;

public class CLCVideo extends RealmObject implements CLCVideoRealmProxyInterface {
    private String title;
    private String thumbnail;
    private String contentUrl;
    private String link;

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public void setThumbnail(String thumbnail) {
        realmSet$thumbnail(thumbnail);
    }

    public String getContentUrl() {
        return realmGet$contentUrl();
    }

    public void setContentUrl(String contentUrl) {
        realmSet$contentUrl(contentUrl);
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        realmSet$link(link);
    }

    /**
     * Caption goes through the same accessor path as the other four fields, even though its field
     * is declared further down; where a field is declared has no effect on behaviour.
     */
    public String getCaption() {
        return realmGet$caption();
    }

    public void setCaption(String caption) {
        realmSet$caption(caption);
    }

    private String caption;


    @Override
    public String realmGet$caption() {
        return caption;
    }

    @Override
    public String realmGet$contentUrl() {
        return contentUrl;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public String realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$caption(String caption) {
        this.caption = caption;
    }

    @Override
    public void realmSet$contentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public void realmSet$link(String link) {
        this.link = link;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
