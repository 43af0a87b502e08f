/*
 * Loads the home-page catalog, preferring the first CLCRealmHomePage stored in the default Realm
 * and otherwise parsing a bundled JSON asset chosen by country. getCatalogMenu tries Realm and
 * falls back to getCatalogFromAssets when the query finds nothing, when the query throws, or when
 * the Realm instance cannot be opened. getCatalogFromAssets picks a file name through
 * getCatalogType and parses it with Gson, returning null on any read or parse failure.
 */
package com.belsadex.news.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCRealmHomePage;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class CLCCatalogDefault {

    private static final String TAG = CLCCatalogDefault.class.getName();

    public static CLCRealmHomePage getCatalogMenu(Context mContext, String selectedCountry) {
        CLCRealmHomePage mCatalogPage = null;
        //Falls back to the bundled catalog when realm has no data or fails
        try {
            // Opening the instance sits in the outer try, so a failure here still reaches the
            // asset fallback below.
            Realm realm = Realm.getDefaultInstance();
            DateLogger.log("TAG", "default instance ---" + realm.getPath());
            try {
                mCatalogPage = realm.where(CLCRealmHomePage.class).findFirst();
                if (mCatalogPage != null) {
                    DateLogger.log("tag", "fetch from the stored database");
                } else {
                    DateLogger.log("tag", "returned json data");
                    mCatalogPage = getCatalogFromAssets(mContext, selectedCountry);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                DateLogger.log("tag", "expection--- ");
                mCatalogPage = getCatalogFromAssets(mContext, selectedCountry);
            } finally {
                // Closes the Realm after the query or its fallback, on every path once the
                // instance was opened.
                realm.close();
            }
        } catch (Exception e) {
            DateLogger.log("tag", "expection--- in realm ");
            mCatalogPage = getCatalogFromAssets(mContext, selectedCountry);
        }
        return mCatalogPage;
    }

    /**
     * Returns null rather than throwing; the stream is closed in finally whether or not parsing
     * succeeded.
     */
    private static CLCRealmHomePage getCatalogFromAssets(Context context, String selectedCountry) {
        CLCRealmHomePage streamPage = null;
        DateLogger.log(TAG, "catalog data from assets");
        InputStream is = null;
        try {
            // A null country makes the switch in getCatalogType throw, which the general catch
            // below turns into a null result.
            String catalog_response = getCatalogType(selectedCountry);
            is = context.getAssets().open(catalog_response);
            Reader reader = new InputStreamReader(is);
            Gson gson = new Gson();

            GsonBuilder mGsonBuider = new GsonBuilder()
                    .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // Fields whose declared type is RealmObject are skipped, as in the
                            // feeds' parsers; the catalog's lists are read from the asset.
                            return (f.getDeclaredClass().equals(RealmObject.class));
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
            gson = mGsonBuider.create();
            // Gson reads the whole asset straight into a detached CLCRealmHomePage, not tied to
            // any Realm.
            streamPage = gson.fromJson(reader, CLCRealmHomePage.class);
        } catch (IOException e) {
            DateLogger.log("TAG", "CAUGHT IO EXPECTION---");
            e.printStackTrace();
        } catch (Exception exc) {
            DateLogger.log("TAG", "CAUGHT EXPECTION---");
            exc.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException clEx) {
                clEx.printStackTrace();
            }
        }
        return streamPage;
    }

    @NonNull
    private static String getCatalogType(String selectedCountry) {
        DateLogger.log("TAG", "COUNTRY FOR ASSECTS SELCTION --" + selectedCountry);
        String catalog_response;
        switch (selectedCountry) {
            case "Kenya":
                catalog_response = "daily_nation_catalog.json";
                break;

            case "Tanzania":
                catalog_response = "citizen_catalog.json";
                break;

            case "Uganda":
                catalog_response = "daily_monitor_catalog.json";
                break;

            default:
                catalog_response = "daily_nation_catalog.json";
                break;
        }
        return catalog_response;
    }
}
