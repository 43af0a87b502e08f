package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * NewsBeeps is used as a data model for news beeps objects.
 * It holds all information regarding newsBeeps object to be displayed.
 */
public class NewsBeeps {

    /**
     * A primitive int, so when "articleId" is missing it reads as 0.
     */
    @SerializedName("articleId")
    private int         mArticleId;
    @SerializedName("title")
    private String      mTitle;
    @SerializedName("story")
    private String      mStory;
    @SerializedName("photo")
    private String      mPhoto;
    @SerializedName("video")
    private String      mVideo;
    @SerializedName("link")
    private String      mLink;
    @SerializedName("description")
    private String      mDescription;
    @SerializedName("articleDate")
    private String      mArticleDate;
    @SerializedName("caption")
    private String      mCaption;
    @SerializedName("language")
    private String      mLanguage;
    /**
     * Authors and sections come as JSON arrays. Either list may be null if its key is missing.
     */
    @SerializedName("author")
    private List<CLCAuthors> mAuthor;
    @SerializedName("section")
    private List<CLCSection> mSection;

}
