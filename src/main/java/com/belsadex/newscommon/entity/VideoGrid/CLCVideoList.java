/*
 * Collects CLCVideoData items: setResponse stores the given RealmList, then appends its elements
 * to the ArrayList that getmVideoItems returns.
 */
package com.belsadex.newscommon.entity.VideoGrid;

import com.belsadex.newscommon.entity.ILCDataModel;

import io.realm.RealmList;

import java.util.ArrayList;

public class CLCVideoList implements ILCDataModel {

    private ArrayList<CLCVideoData> mVideoItems = new ArrayList<>();
    private RealmList<CLCVideoData> mResponseList;

    public ArrayList<CLCVideoData> getmVideoItems() {
        return mVideoItems;
    }


    public RealmList<CLCVideoData> getmResponseList() {
        return mResponseList;
    }

    public void setResponse(RealmList<CLCVideoData> response) {
        mResponseList = response;
        setList();

    }

    /**
     * Appends rather than replaces, so two setResponse calls with three items each leave six in
     * mVideoItems; a null or empty response adds nothing.
     */
    private void setList() {

        if (mResponseList != null && mResponseList.size() > 0) {
            mVideoItems.addAll(mResponseList);
        }
    }
}
