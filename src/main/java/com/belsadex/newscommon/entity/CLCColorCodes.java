/*
 * Pairs a category name with a color code string; both fields are public, so the getters and
 * setters are just one way to reach them. Unlike the other models here it does not implement
 * ILCDataModel.
 */
package com.belsadex.newscommon.entity;

public class CLCColorCodes {

    public String mColorCode;
    public String mCategoryName;

    public CLCColorCodes(){

    }

    public String getmColorCode() {
        return mColorCode;
    }

    public void setmColorCode(String mColorCode) {
        this.mColorCode = mColorCode;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void setmCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }
}
