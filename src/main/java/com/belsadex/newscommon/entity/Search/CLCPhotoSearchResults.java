/*
 * Holds a list of CLCSearchPhotos for search results; the constructor creates no list, so callers
 * must check for null before reading it.
 */
package com.belsadex.newscommon.entity.Search;

import com.belsadex.newscommon.entity.ILCDataModel;

import java.util.ArrayList;

public class CLCPhotoSearchResults implements ILCDataModel {

    private ArrayList<CLCSearchPhotos> searchPhotos;

    public CLCPhotoSearchResults() {
    }

    public ArrayList<CLCSearchPhotos> getSearchPhotos() {
        return searchPhotos;
    }

    public void setSearchPhotos(ArrayList<CLCSearchPhotos> searchPhotos) {
        this.searchPhotos = searchPhotos;
    }
}
