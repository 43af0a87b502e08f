package com.belsadex.news.app;

import android.app.Application;

import com.belsadex.newscommon.entity.CLCConfiguration;
import com.belsadex.newscommon.entity.CLCRealmHomePage;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: opens each country's Realm and holds the configuration and the catalog.
 */
public class CLCLilacApplication extends Application {

    private static CLCLilacApplication sInstance;
    private static CLCConfiguration sConfiguration;
    private static CLCRealmHomePage sCatalog;

    /**
     * The catalog item whose screen is shown, and the drawer's scroll offset.
     */
    private CLCRealmHomePageItems mCatalogSavedItem;
    private int mItemOffset;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Realm.init(this);
        initialiseDefaultConfiguration(AppUtils.getCountryType(this));
    }

    /**
     * Each country keeps its catalog and news in a Realm of its own.
     */
    public void initialiseDefaultConfiguration(String countryType) {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(countryType + ".realm").build());
    }

    public static CLCLilacApplication getInstance() {
        return sInstance;
    }

    public static CLCConfiguration getConfiguration() {
        return sConfiguration;
    }

    public static void setConfiguration(CLCConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static CLCRealmHomePage getCatalog() {
        return sCatalog;
    }

    public static void setCatalog(CLCRealmHomePage catalog) {
        sCatalog = catalog;
    }

    public CLCRealmHomePageItems getCatalogSavedItem() {
        return mCatalogSavedItem;
    }

    public void setCatalogSavedItem(CLCRealmHomePageItems catalogSavedItem) {
        mCatalogSavedItem = catalogSavedItem;
    }

    public int getItemOffset() {
        return mItemOffset;
    }

    public void setItemOffset(int itemOffset) {
        mItemOffset = itemOffset;
    }
}
