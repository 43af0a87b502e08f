package com.belsadex.newscommon.entity;

import com.google.b.a.b_2;

import java.util.List;

/**
 * NewsBeeps is used as a data model for news beeps objects.
 * It holds all information regarding newsBeeps object to be displayed.
 */
public class NewsBeeps {

    /**
     * A primitive int, so when "articleId" is missing it reads as 0.
     */
    @b_2(a = "articleId")
    private int         mArticleId;
    @b_2(a = "title")
    private String      mTitle;
    @b_2(a = "story")
    private String      mStory;
    @b_2(a = "photo")
    private String      mPhoto;
    @b_2(a = "video")
    private String      mVideo;
    @b_2(a = "link")
    private String      mLink;
    @b_2(a = "description")
    private String      mDescription;
    @b_2(a = "articleDate")
    private String      mArticleDate;
    @b_2(a = "caption")
    private String      mCaption;
    @b_2(a = "language")
    private String      mLanguage;
    /**
     * Authors and sections come as JSON arrays. Either list may be null if its key is missing.
     */
    @b_2(a = "author")
    private List<CLCAuthors> mAuthor;
    @b_2(a = "section")
    private List<CLCSection> mSection;

}
