package com.belsadex.newscommon.entity.PhotosGrid;

import com.belsadex.newscommon.entity.ILCDataModel;

import io.realm.RealmList;

import java.util.ArrayList;

/**
 * Photos List grids stored in memory
 */

public class CLCPhotosList implements ILCDataModel{

    private ArrayList<CLCPhoto> mPhotoItems;
    private RealmList<CLCPhoto> mResponseList;

    /**
     * Constructor for CLCPhotosList
     */
    public CLCPhotosList() {
        mPhotoItems = new ArrayList<CLCPhoto>();
    }


    /**
     * Directly returns parsed model object
     * @return photo list object
     */
    public ArrayList<CLCPhoto> getmPhotoItems() {
        return mPhotoItems;
    }

    public RealmList<CLCPhoto> getmResponseList() {
        return mResponseList;
    }

    //Stores the response and adds its items to the photo list
    public void setResponse(RealmList<CLCPhoto> response) {
        this.mResponseList = response;
        setList();
    }

    private void setList() {
        // A null or empty response leaves mPhotoItems unchanged.
        if (mResponseList != null && mResponseList.size() > 0) {
            mPhotoItems.addAll(mResponseList);
        }
    }
}
