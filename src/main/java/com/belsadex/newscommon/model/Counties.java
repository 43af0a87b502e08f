package com.belsadex.newscommon.model;

import com.belsadex.newscommon.entity.ILCDataModel;

import java.util.List;

/**
 * The counties and the regions they belong to, for grouping My News.
 */
public class Counties implements ILCDataModel {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
