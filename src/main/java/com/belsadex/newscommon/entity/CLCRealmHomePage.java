package com.belsadex.newscommon.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.CLCRealmHomePageRealmProxyInterface;

/**
 * CLCRealmHomePage is used as a data model for Save Catalog response items
 * It holds all information regarding Catalog items to be displayed.
 */
public class CLCRealmHomePage extends RealmObject implements CLCRealmHomePageRealmProxyInterface {

    /**
     * The list of items is the only field that carries a JSON key. The id is never taken from the
     * response.
     */
    @Expose
    @SerializedName("items")
    private RealmList<CLCRealmHomePageItems> mHomePageItems;
    /**
     * Every new instance starts with id 99 unless setId changes it. Code that counts on one stored
     * home page must keep this value the same for each instance.
     */
    private int id = 99;

    /**
     * getId
     * @return
     */
    public int getId() {
        return realmGet$id();
    }

    /**
     * setId
     * @param id
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    /**
     *  setmHomePageItems
     * @param mHomePageItems
     */
    public void setmHomePageItems(RealmList<CLCRealmHomePageItems> mHomePageItems) {
        realmSet$mHomePageItems(mHomePageItems);
    }

    /**
     * getmHomePageItems
     * @return
     */
    public RealmList<CLCRealmHomePageItems> getmHomePageItems() {
        return realmGet$mHomePageItems();
    }

    /**
     * realmGet$id
     * @return
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    /**
     * realmGet$mHomePageItems
     * @return
     */

    @Override
    public RealmList realmGet$mHomePageItems() {
        return mHomePageItems;
    }

    /**
     * realmSet$id
     * @param id
     */
    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    /**
     * realmSet$mHomePageItems
     * @param mHomePageItems
     */
    public void realmSet$mHomePageItems(RealmList mHomePageItems) {
        // This has no @Override, unlike the other accessors here. It only stores the reference it
        // is given.
        this.mHomePageItems = mHomePageItems;
    }
}
