/*
 * Wraps a list of CLCSearchVideos for video search results; the constructor creates no list, so
 * getSearchVideosArrayList returns null until setSearchVideosArrayList is called.
 */
package com.belsadex.newscommon.entity.Search;

import com.belsadex.newscommon.entity.ILCDataModel;

import java.util.ArrayList;

public class CLCVideosSearchResults implements ILCDataModel {

    private ArrayList<CLCSearchVideos> searchVideosArrayList;

    public CLCVideosSearchResults() {
    }

    public ArrayList<CLCSearchVideos> getSearchVideosArrayList() {
        return searchVideosArrayList;
    }

    public void setSearchVideosArrayList(ArrayList<CLCSearchVideos> searchVideosArrayList) {
        this.searchVideosArrayList = searchVideosArrayList;
    }
}
