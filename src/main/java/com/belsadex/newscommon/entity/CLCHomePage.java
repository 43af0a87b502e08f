/*
 * Root of the home-page menu JSON; Gson maps the "items" array to the list, which is null when
 * that key is missing.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CLCHomePage implements ILCDataModel{

    @SerializedName("items")
    private ArrayList<CLCHomePageItems> mHomePageItems;

    public ArrayList<CLCHomePageItems> getmHomePageItems() {
        return mHomePageItems;
    }

}
