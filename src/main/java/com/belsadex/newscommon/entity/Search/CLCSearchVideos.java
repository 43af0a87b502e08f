/*
 * Holds one video search result as four strings; the class never assigns them, so each getter
 * returns null unless the fields are set from outside, and Serializable lets it travel in a
 * Bundle.
 */
package com.belsadex.newscommon.entity.Search;

import java.io.Serializable;

/**
 * One video of a video search result.
 */
public class CLCSearchVideos implements Serializable {
    private String title;
    private String thumbnail;
    private String contentUrl;
    private String caption;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCaption() {
        return caption;
    }
}
