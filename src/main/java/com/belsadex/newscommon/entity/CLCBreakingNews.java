/*
 * Holds one breaking-news entry as an ID plus a headline string.
 */
package com.belsadex.newscommon.entity;

public class CLCBreakingNews implements ILCDataModel {

    private String newsID;

    private String news;

    public CLCBreakingNews() {
    }

    /**
     * The headline lives in the field named news; this getter and setter pair is the only way to
     * reach it, and it stays null until set.
     */
    public String getBreakingNewsTitle() {
        return news;
    }

    public void setBreakingNewsTitle(String breakingNewsTitle) {
        this.news = breakingNewsTitle;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }
}
