/*
 * Holds one notification hub entry as Gson reads it: each private field is filled from the JSON
 * key in its SerializedName annotation, and the class has only getters, so nothing inside it ever
 * changes a value.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the notification hub: a pushed article or screen.
 */
public class CLCNotificationItem implements Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("link")
    private String mLink;

    @SerializedName("photo")
    private String mPhoto;

    @SerializedName("section")
    private String mSection;

    /**
     * Kept as the raw submitted text; no date parsing happens here.
     */
    @SerializedName("submitted")
    private String mSubmitted;

    @SerializedName("url")
    private String mUrl;

    /**
     * Read from the JSON key url_type, the same text as AppConstants.urlTypeKey, and returned
     * unchecked.
     */
    @SerializedName("url_type")
    private String mUrlType;

    public String getTitle() {
        return mTitle;
    }

    public String getLink() {
        return mLink;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public String getSection() {
        return mSection;
    }

    public String getSubmitted() {
        return mSubmitted;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUrlType() {
        return mUrlType;
    }
}
