/*
 * Per-country settings that Gson fills from one country block of CLCConfiguration: endpoint URLs
 * for the catalog, breaking news, search and beeps, comment-forum settings, feature flags, a
 * feedback address and a list of push topics. Nothing can be changed after parsing except
 * videosOfTheDay, which is the only field with a setter.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CLCConfigurationItem implements ILCDataModel {

    /**
     * The JSON key "fm_image_url" lands in a field called mBaseUrl, which getmBaseUrl returns, so
     * trace this value by its key rather than its field name.
     */
    @SerializedName("fm_image_url")
    private String mBaseUrl;

    @SerializedName("urlForNewsSearch")
    private String mUrlForNewsSearch;

    @SerializedName("urlBreakingNews")
    private String mBreakingNews;

    @SerializedName("urlCatalog")
    private String mCatalogUrl;

    @SerializedName("disqusforumName")
    private String mDisquForumName;

    @SerializedName("disqusBaseUrl")
    private String mDisqusBaseUrl;

    @SerializedName("newsBeeps")
    private String mNewsBeepsUrl;

    @SerializedName("urlForVideoSearch")
    private String mUrlForVideoSearch;

    @SerializedName("urlForPhotoSearch")
    private String mUrlForPhotoSearch;

    @SerializedName("aboutus")
    private String mAboutUs;

    /**
     * Both flags are primitive booleans, so a country block that omits "enable_comments" or
     * "is_taboola_enabled" reads as false rather than null.
     */
    @SerializedName("enable_comments")
    private boolean mEnableComments;

    /**
     * The JSON key "is_taboola_enabled" feeds this field, which is exposed as
     * ismEnableRevContentAds.
     */
    @SerializedName("is_taboola_enabled")
    private boolean mEnableRevContentAds;

    @SerializedName("feedbackEmail")
    private String mFeedbackEmail;

    @SerializedName("pushtopics")
    private ArrayList<CLCPushTopicList> mPushTopics;

    @SerializedName("videosOfTheDay")
    private String videosOfTheDay;

    public String getmBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Returns the list Gson built, not a copy, so a caller's changes show up for every later
     * reader; it is null when "pushtopics" is absent.
     */
    public ArrayList<CLCPushTopicList> getmPushTopics() {
        return mPushTopics;
    }

    public String getmCatalogUrl() {
        return mCatalogUrl;
    }

    public String getmBreakingNews() {
        return mBreakingNews;
    }

    public String getmDisquForumName() {
        return mDisquForumName;
    }

    public String getmUrlForNewsSearch() {
        return mUrlForNewsSearch;
    }

    public String getmUrlForVideoSearch() {
        return mUrlForVideoSearch;
    }

    public String getmUrlForPhotoSearch() {
        return mUrlForPhotoSearch;
    }

    public String getmAboutUs() {
        return mAboutUs;
    }

    public String getmFeedbackEmail() {
        return mFeedbackEmail;
    }

    public boolean ismEnableComments() {
        return mEnableComments;
    }

    public boolean ismEnableRevContentAds() {
        return mEnableRevContentAds;
    }

    public String getmDisqusBaseUrl() {
        return mDisqusBaseUrl;
    }

    public String getNewsBeepsUrl() {
        return mNewsBeepsUrl;
    }

    public String getVideosOfTheDay() {
        return videosOfTheDay;
    }

    public void setVideosOfTheDay(String videosOfTheDay) {
        this.videosOfTheDay = videosOfTheDay;
    }
}
