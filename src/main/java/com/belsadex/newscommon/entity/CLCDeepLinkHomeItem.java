/*
 * Carries the parts of a deep link into the home screen: title, URL and its type, country, news
 * link and parent. The fields have no SerializedName and are filled one at a time through setters,
 * and any field not set stays null.
 */
package com.belsadex.newscommon.entity;

public class CLCDeepLinkHomeItem implements ILCDataModel {
    private String title, urlType, countryType, newsLink, url, parent;

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCountryType(String countryType) {
        this.countryType = countryType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }

    public String getCountryType() {
        return countryType;
    }

    public String getNewsLink() {
        return newsLink;
    }

    public String getParent() {
        return parent;
    }
}
