/*
 * One home-page or catalog menu entry that Gson builds from title, category_id, link, url_type and
 * hotnewsUrl. Nested entries of the same type come from "child", so the menu forms a tree. Two
 * extra flags record whether the entry came from home and whether it is the selected catalog item,
 * and callers set them through setters.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CLCHomePageItems implements ILCDataModel
{

    @SerializedName("title")
    private String mName;

    /**
     * A primitive int, so an entry without "category_id" reads as 0.
     */
    @SerializedName("category_id")
    private int mCategoryId;

    @SerializedName("link")
    private String mUrl;

    @SerializedName("url_type")
    private String mUrlType;

    @SerializedName("child")
    private ArrayList<CLCHomePageItems> mSubCategoryItem;

    @SerializedName("hotnewsUrl")
    private String mHotNewsUrl;

    private boolean mIsFromHome;

    private boolean isSelectedCatalogItem;

    /**
     * setmUrl and setUrl both write mUrl, so either one can be used.
     */
    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getName()
    {
        return mName;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getUrlType() {
        return mUrlType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getHotNewsUrl() {
        return mHotNewsUrl;
    }


    public boolean isSelectedCatalogItem() {
        return isSelectedCatalogItem;
    }

    public void setSelectedCatalogItem(boolean selectedCatalogItem) {
        isSelectedCatalogItem = selectedCatalogItem;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setUrlType(String urlType) {
        this.mUrlType = urlType;
    }

    /**
     * Returns the child list itself, which is null for a leaf entry whose JSON has no "child" key.
     */
    public ArrayList<CLCHomePageItems> getSubCategory()
    {
        return mSubCategoryItem;
    }

    public void setIsFromHome(boolean isFromHome)
    {
        mIsFromHome = isFromHome;
    }

    public boolean getIsFromHome()
    {
        return mIsFromHome;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
