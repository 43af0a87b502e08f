/*
 * Wraps one shared Realm database behind a lazily created singleton that screens read news lists,
 * catalog home page items, photos and videos, and writes or deletes them. Callers get the
 * controller through getInstance or one of the with overloads, and every query then runs on the
 * single Realm held in the realm field. Writes either open and commit their own transaction around
 * copyToRealm or run inside executeTransaction, except saveRealmObject, which expects the caller's
 * transaction. After closeRealm or resetRealm, the key and url lookups rebuild the singleton and
 * take a fresh default Realm, while other methods keep using whatever realm the controller already
 * holds.
 */
package com.belsadex.news.app;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCRealmHomePage;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhoto;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGallery;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoData;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The class used to manage the creation, update, delete operation on the Realm object
 **/
public class CLCDatabaseController {

    /**
     * Shared controller returned by getInstance and every with overload; resetRealm and the key
     * and url lookups set it back to null so the next call builds a new one.
     */
    private static CLCDatabaseController instance;

    /**
     * Caches the primary key field name per entity class for all controllers, so the Realm schema
     * is read only the first time a keyed class is looked up.
     */
    private static Hashtable<Class<? extends RealmModel>, String> primaryKeyMap = new Hashtable<Class<? extends RealmModel>, String>();

    /**
     * The default Realm taken at construction; it stays null when opening the default instance
     * throws, and every query method depends on it.
     */
    private Realm realm = null;

    /**
     * The default Realm is fetched inside a try block, so a failure is only printed and leaves
     * realm null instead of stopping construction.
     */
    public CLCDatabaseController(Application application) {
        try {
            if (Realm.getDefaultInstance() != null) {
                realm = Realm.getDefaultInstance();
            } else realm = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the controller only when none exists yet; once it does, the fragment passed in is
     * ignored and the existing controller is returned.
     */
    public static CLCDatabaseController with(Fragment fragment) {
        if (instance == null) {
            instance = new CLCDatabaseController(fragment.getActivity().getApplication());
        }
        return instance;
    }

    /**
     * Same lazy creation as the fragment overload, but the application comes from the activity.
     */
    public static CLCDatabaseController with(Activity activity) {
        if (instance == null) {
            instance = new CLCDatabaseController(activity.getApplication());
        }
        return instance;
    }

    /**
     * Same lazy creation, taking the application directly.
     */
    public static CLCDatabaseController with(Application application) {
        if (instance == null) {
            instance = new CLCDatabaseController(application);
        }
        return instance;
    }

    /**
     * Creates the controller from the application singleton when none exists, which lets code that
     * has no Android context still reach the database.
     */
    public static CLCDatabaseController getInstance() {
        if (instance == null)
            instance = new CLCDatabaseController(CLCLilacApplication.getInstance());
        return instance;
    }

    /**
     * Return the realm object
     */
    public Realm getRealm() {
        return realm;
    }

    /**
     * Return the news list item
     */
    public ArrayList<CLCNewsItem> getNewsItems(String identifier) {
        // findByKey returns null when no row matches.
        // The identifier must therefore name a stored item before getNewsItems is called on the
        // result.
        CLCRealmHomePageItems realmHomePageItems = findByKey(realm, CLCRealmHomePageItems.class, identifier);

        // Copies the managed list into a plain ArrayList so callers get a standalone java.util
        // list rather than the Realm-backed one.
        RealmList<CLCNewsItem> newsItems = realmHomePageItems.getNewsItems();
        ArrayList<CLCNewsItem> newsList = new ArrayList<>();
        newsList.addAll(newsItems);
        return newsList;
    }

    /**
     * Return the news items correspond to the identifier
     */
    public ArrayList<CLCNewsItem> getNewsListItems(String identifier) {
        // Returns null in three cases: the home page items table is empty, no item has this key,
        // or the first match is null; otherwise it returns a copy of the first match's news list.
        RealmResults<CLCRealmHomePageItems> homePageItems;
        ArrayList<CLCNewsItem> newsList = null;
        // Checking the whole table first means an empty database skips the keyed query entirely.
        if (!isRealmHomePageItemsEmpty()) {
            homePageItems = realm.where(CLCRealmHomePageItems.class).equalTo("key", identifier).findAll();

            if (homePageItems != null && homePageItems.size() > 0) {
                if (homePageItems.first() != null) {
                    RealmList<CLCNewsItem> newsItems = homePageItems.first().getNewsItems();
                    newsList = new ArrayList<>();
                    newsList.addAll(newsItems);
                }
            }
        }
        return newsList;
    }

    /**
     * Loads every home page item only to test emptiness; the result is the same as
     * isCatalogItemsEmpty.
     */
    public boolean isRealmHomePageItemsEmpty() {
        RealmResults<CLCRealmHomePageItems> sampleItems = realm.where(CLCRealmHomePageItems.class).findAll();
        return sampleItems.isEmpty();
    }

    /**
     * Return the news items for requested type
     */
    public ArrayList<CLCNewsItem> getNewsItemsByItemUrlType(String urlType) {
        // Returns null when no home page item has the url type, and otherwise a copy of the first
        // matching item's news list.
        CLCRealmHomePageItems realmHomePageItems = getHomePageItemByUrlType(urlType);
        ArrayList<CLCNewsItem> newsListItems = null;
        if (realmHomePageItems != null) {
            newsListItems = new ArrayList<>();
            newsListItems.addAll(realmHomePageItems.getNewsItems());
        }
        return newsListItems;
    }

    /**
     * Return the news object
     */
    public CLCNewsItem getNews(String id) {
        // findFirst gives null when no stored article has this id, so callers must handle a
        // missing article.
        CLCNewsItem newsItem = realm.where(CLCNewsItem.class).equalTo("mArticleId", id).findFirst();
        return newsItem;
    }

    public void saveNewsItem(RealmObject realmObject) {

        // copyToRealm needs an open write transaction, so the insert is placed between begin and
        // commit.
        realm.beginTransaction();

        realm.copyToRealm(realmObject);

        realm.commitTransaction();
    }

    /**
     * Delete the news items with the given id
     */
    public void deleteNewsItem(String id) {

        // The query and delete run inside one transaction, because deleting Realm objects needs an
        // open write transaction.
        realm.beginTransaction();

        RealmResults<CLCNewsItem> realmResult = realm.where(CLCNewsItem.class).equalTo("mArticleId", id).findAll();

        realmResult.deleteAllFromRealm();

        realm.commitTransaction();

    }

    /**
     * Set the personalised flag of the sub category named childTitle under the items named rootTitle
     */
    public void updateCatalogList(final String childTitle, final String rootTitle, final boolean isChecked) {
        // executeTransaction commits when execute returns normally and cancels the transaction
        // when it throws, so either every flag change is kept or none is.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // Every root item with this name is visited, so duplicate root names each have
                // their matching children updated.
                RealmResults<CLCRealmHomePageItems> realmResult = realm.where(CLCRealmHomePageItems.class)
                        .equalTo("mName", rootTitle).findAll();

                if (realmResult != null) {

                    for (int i = 0; i < realmResult.size(); i++) {

                        RealmList<CLCRealmHomePageItems> personaliseListItems = realmResult.get(i).getmSubCategoryItem();

                        // Children are matched by exact name, and each one that matches gets the
                        // flag, not only the first.
                        for (int j = 0; j < personaliseListItems.size(); j++) {
                            if (personaliseListItems.get(j).getmName().equals(childTitle))
                                personaliseListItems.get(j).setmIsPersonalisedCategory(isChecked);
                        }
                    }
                }
            }
        });
    }


    /**
     * Stores a whole list of news items in a single transaction, so they are committed together.
     */
    public void saveNewsItemList(RealmList<CLCNewsItem> newsList) {
        realm.beginTransaction();

        realm.copyToRealm(newsList);

        realm.commitTransaction();
    }

    /**
     * Closes the Realm but keeps the singleton; the key and url lookups below notice the closed
     * Realm and rebuild the controller.
     */
    public void closeRealm() {
        if (realm != null)
            realm.close();
    }

    /**
     * Opens no transaction of its own, so the caller must already be inside a write transaction,
     * because Realm allows copyToRealm only there.
     */
    public void saveRealmObject(CLCRealmHomePage clcRealmHomePage) {
        realm.copyToRealm(clcRealmHomePage);

    }

    /**
     * @return CLCRealmHomePage list which is stored in database
     */
    public RealmResults<CLCRealmHomePage> getAllCatalogHomeItems() {

        // Returns live Realm results that stay tied to this Realm and cannot be read after it is
        // closed.
        RealmResults<CLCRealmHomePage> catalogHome = realm.where(CLCRealmHomePage.class).findAll();

        return catalogHome;
    }

    /**
     * @param key The unique key corresponding to that catalog object
     * @return The CLCRealmHomePageItems catalog object saved in database
     */
    public CLCRealmHomePageItems getCatalogHomeItemsForKey(String key) {
        // When the realm is missing or closed, the shared instance is dropped and rebuilt, and this
        // controller queries its fresh default Realm, as later callers of getInstance do.
        if (realm == null || realm.isClosed()) {
            instance = null;

            realm = getInstance().getRealm();
        }

        CLCRealmHomePageItems catalogItem = realm.where(CLCRealmHomePageItems.class).equalTo("key", key).findFirst();

        return catalogItem;
    }

    public CLCRealmHomePageItems getCatalogHomeItemsForUrl(String mUrl) {

        // Same recovery as the key lookup: a null or closed Realm makes this controller adopt the
        // default Realm of a rebuilt singleton.
        if (realm == null || realm.isClosed()) {
            instance = null;

            realm = getInstance().getRealm();
        }

        // findFirst gives null when no catalog item has this url.
        CLCRealmHomePageItems catalogItem = realm.where(CLCRealmHomePageItems.class).equalTo("mUrl", mUrl).findFirst();

        return catalogItem;
    }

    public CLCNewsItem getNewsItemsItemsForUrl(String mUrl) {

        // Same recovery as the other url lookup, used here before searching news items.
        if (realm == null || realm.isClosed()) {
            instance = null;

            realm = getInstance().getRealm();
        }

        // Matches news items on their WebLink field, and gives null when none has this url.
        CLCNewsItem catalogItem = realm.where(CLCNewsItem.class).equalTo("WebLink", mUrl).findFirst();

        return catalogItem;
    }

    /**
     * @param key     that corresponding to that catalog item
     * @param urlType Type of the Url
     * @return The catalog item matching both the key and the url type
     */
    public CLCRealmHomePageItems checkCatalogAvailable(String key, String urlType) {

        // Both conditions must hold, so a key stored under a different url type yields null; a
        // non-null result means the catalog item is already stored.
        CLCRealmHomePageItems catalogItem = realm.where(CLCRealmHomePageItems.class).equalTo("key", key).equalTo("mUrlType", urlType).findFirst();

        return catalogItem;
    }

    /**
     * @param id that corresponding to that catalog item
     * @return home page level item
     */
    public CLCRealmHomePageItems getCachedCatalogHomeItemByUrlType(int id) {
        // Maps the numeric id to a url type first and then returns the first home page item of
        // that type, or null.
        String urltype = getHomePageItemUrlTypeByItemId(id);

        CLCRealmHomePageItems catalogItem = getHomePageItemByUrlType(urltype);

        return catalogItem;
    }

    /**
     * @param urlType The url type which is required
     * @return The catalog items which is corresponding to the url type
     */
    public CLCRealmHomePageItems getHomePageItemByUrlType(String urlType) {
        CLCRealmHomePageItems catalogItem = realm.where(CLCRealmHomePageItems.class).equalTo("mUrlType", urlType).findFirst();

        return catalogItem;
    }

    /**
     * @param urlType The url type which is required
     * @return The catalog items which is corresponding to the url type
     */
    public CLCRealmHomePageItems getHomeByTypeAndTitle(String urlType, String title) {
        CLCRealmHomePageItems catalogItem = realm.where(CLCRealmHomePageItems.class).equalTo("mUrlType", urlType).equalTo("mName", title).findFirst();

        return catalogItem;
    }

    /**
     * @param id that corresponding to that catalog item
     * @return string for urltype
     */
    private String getHomePageItemUrlTypeByItemId(int id) {
        // Ids other than 3 and 4 fall through the switch and keep this initial value, so the type
        // lookup that follows runs with it unchanged.
        String urlType = "";
        switch (id) {
            case 3:
                urlType = "favourites";
                break;
            case 4:
                urlType = "offlinenews";
                break;
        }
        return urlType;
    }

    /**
     * @param id That corresponds to the saved stories and offline news
     * @param newsItem Present news item
     * @return Boolean value indicating whether the news item is in the matching list or not
     */
    public boolean getCheckedStatusNewsItem(int id, CLCNewsItem newsItem) {
        // For example, id 3 maps to favourites, and the method then reports whether that item's
        // news list contains the given news item.
        String urlType = getHomePageItemUrlTypeByItemId(id);

        CLCRealmHomePageItems realmHomePageItems = getHomePageItemByUrlType(urlType);

        // Needs a stored home page item for the mapped type, since its news list is read directly
        // with no null check.
        boolean isChecked = realmHomePageItems.getNewsItems().contains(newsItem);

        return isChecked;
    }

    /**
     * @return All CLCRealmHomePageItems list which is stored in database
     */
    public RealmResults<CLCRealmHomePageItems> getAllCatalogItems() {
        // Returns every stored home page item, with no filter on type or parent.
        RealmResults<CLCRealmHomePageItems> catalogHome = realm.where(CLCRealmHomePageItems.class).findAll();

        return catalogHome;
    }

    /**
     * Reset the data base instance
     */
    public static void resetRealm() {
        // Only drops the reference; the Realm held by the old controller is not closed here.
        if (instance != null) {
            instance = null;
        }
    }

    public boolean isCatalogItemsEmpty() {
        RealmResults<CLCRealmHomePageItems> sampleItems = realm.where(CLCRealmHomePageItems.class).findAll();
        return sampleItems.isEmpty();
    }

    /**
     * Check whether the CLCRealmHomePage is empty
     */
    public boolean isCatalogEmpty() {
        // A missing Realm is reported as not empty, so callers do not treat an unopened database
        // as a catalog that needs filling.
        if (realm == null)
            return false;
        RealmResults<CLCRealmHomePage> sampleItems = realm.where(CLCRealmHomePage.class).findAll();

        return sampleItems.isEmpty();

    }

    public boolean isValidCatalog() {
        // RealmQuery.isValid reports whether the Realm behind the query is still open, so this
        // checks the database, not the stored rows.
        return realm.where(CLCRealmHomePage.class).isValid();
    }

    public boolean isValidCatalogItems() {
        // Returns false instead of building a query when no Realm was opened; the news list check
        // below does the same.
        if (realm == null)
            return false;
        return realm.where(CLCRealmHomePageItems.class).isValid();
    }

    public boolean isValidNewsList() {
        if (realm == null)
            return false;
        return realm.where(CLCNewsItem.class).isValid();
    }

    public boolean isNewsListEmpty() {
        RealmResults<CLCNewsItem> sampleItems = realm.where(CLCNewsItem.class).findAll();
        return sampleItems.isEmpty();

    }

    /**
     * Reads the schema by the class's simple name; a class with no primary key returns null and is
     * not cached, so its schema is read again on every call.
     */
    private String getPrimaryKeyName(Realm realm, Class<? extends RealmModel> entity) {
        String primaryKey = primaryKeyMap.get(entity);
        if (primaryKey == null) {
            RealmObjectSchema realmObjectSchema = realm.getSchema().get(entity.getSimpleName());
            if (!realmObjectSchema.hasPrimaryKey()) {
                primaryKey = null;
            } else {
                primaryKey = realmObjectSchema.getPrimaryKey();
                primaryKeyMap.put(entity, primaryKey);
            }
        }
        return primaryKey;
    }

    /**
     * Returns null for classes with no primary key; otherwise it queries the primary key field
     * with the given value.
     */
    private <E extends RealmModel, TKey> E findByKey(Realm realm, Class<E> entity, TKey key) {
        String primaryKey = getPrimaryKeyName(realm, entity);// Find the primary key
        if (primaryKey == null) {
            return null;
        }
        // Any key that is not a String is cast to Long, so only String and Long keys work, and
        // those are the only two types the public byKey overloads accept.
        if (key instanceof String) {
            return realm.where(entity).equalTo(primaryKey, (String) key).findFirst();
        } else {
            return realm.where(entity).equalTo(primaryKey, (Long) key).findFirst();
        }
    }

    public <E extends RealmModel> E byKey(Realm realm, Class<E> entity, String key) {
        return findByKey(realm, entity, key);
    }

    public <E extends RealmModel> E byKey(Realm realm, Class<E> entity, Long key) {
        return findByKey(realm, entity, key);
    }


    /**
     * Saves all photos of a list in one committed transaction.
     */
    public void savePhotosHomePageItem(RealmList<CLCPhoto> clcPhotoData) {
        realm.beginTransaction();

        realm.copyToRealm(clcPhotoData);

        realm.commitTransaction();

    }

    /**
     * Returns every photo whose identifier matches, as live results that are empty, not null, when
     * nothing matches.
     */
    public RealmResults<CLCPhoto> getPhotoItem(String homepage) {
        return realm.where(CLCPhoto.class).equalTo("mPhotoIdentifier", homepage).findAll();
    }

    public RealmResults<CLCVideoData> getVideoItem(String videohomepage) {
        return realm.where(CLCVideoData.class).equalTo("mVideoIdentifier", videohomepage).findAll();
    }

    public RealmResults<CLCPhotoGallery> getGalleryItem(String identifier) {
        return realm.where(CLCPhotoGallery.class).equalTo("mGalleryIdentifier", identifier).findAll();
    }


    public void updatePersonaliseList(final RealmList<CLCRealmHomePageItems> personaliseListItems) {
        // Replaces the personalised category list on the first stored home page item only, inside
        // a single transaction.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CLCRealmHomePageItems realmResult = realm.where(CLCRealmHomePageItems.class).findAll().first();

                if (realmResult != null)
                    realmResult.setmPersonaliseCategoryItem(personaliseListItems);
            }
        });
    }


    /**
     * Saves a list of videos in one committed transaction.
     */
    public void saveVideosHomePageItem(RealmList<CLCVideoData> clcVideoData) {
        realm.beginTransaction();

        realm.copyToRealm(clcVideoData);

        realm.commitTransaction();

    }

    /**
     * Saves one video in its own transaction, so each call commits separately.
     */
    public void saveVideosOfTheDayItem(CLCVideoData clcVideoData) {
        realm.beginTransaction();

        realm.copyToRealm(clcVideoData);

        realm.commitTransaction();

    }

    public RealmResults<CLCVideoData> getVideosOfTheDay(String videohomepage) {
        return realm.where(CLCVideoData.class).equalTo("mVideoIdentifier", videohomepage).findAll();
    }

    /**
     * Returns null when no photos are stored and otherwise every stored photo, so callers must
     * check for null as well as for emptiness.
     */
    public RealmResults<CLCPhoto> getPhotoList() {
        RealmResults<CLCPhoto> photoList = null;
        if (!realm.where(CLCPhoto.class).findAll().isEmpty()) {
            RealmResults<CLCPhoto> realmResult = realm.where(CLCPhoto.class).findAll();
            photoList = realmResult;
        }
        return photoList;
    }

    /**
     * Same pattern as getPhotoList: null for an empty video table and otherwise all stored videos.
     */
    public RealmResults<CLCVideoData> getVideosList() {
        RealmResults<CLCVideoData> videoList = null;

        if (!realm.where(CLCVideoData.class).findAll().isEmpty()) {
            RealmResults<CLCVideoData> realmResult = realm.where(CLCVideoData.class).findAll();
            videoList = realmResult;
        }
        return videoList;
    }

    /**
     * Acts only when the Realm or its configuration is missing and an activity is given, and then
     * asks the application to set up the default configuration for the country found from the
     * activity's context.
     */
    public void validateRealmConfiguration(Activity mActivity) {

        if (realm == null || realm.getConfiguration() == null) {
            if (mActivity != null) {
                DateLogger.log("TAG", "--- validateRealmConfiguration ---");
                String countryName = AppUtils.getCountryType(mActivity.getApplicationContext());
                // An empty or null country leaves the configuration as it is, so the Realm stays
                // unset.
                if (!TextUtils.isEmpty(countryName)) {
                    ((CLCLilacApplication) mActivity.getApplication()).initialiseDefaultConfiguration(countryName);
                }
            }
        }
    }

    /**
     * Null only when the photo table is wholly empty; if photos exist but none has this parent
     * name, the result is an empty, non-null list.
     */
    public RealmResults<CLCPhoto> getPhotoListForKey(String title) {
        RealmResults<CLCPhoto> photoList = null;
        if (!realm.where(CLCPhoto.class).findAll().isEmpty()) {
            RealmResults<CLCPhoto> realmResult = realm.where(CLCPhoto.class).equalTo("parentName", title).findAll();
            photoList = realmResult;
        }
        return photoList;
    }

    /**
     * Same rule as the photo version: null for an empty video table and possibly empty results
     * otherwise.
     */
    public RealmResults<CLCVideoData> getVideosListForKey(String title) {
        RealmResults<CLCVideoData> videoList = null;
        if (!realm.where(CLCVideoData.class).findAll().isEmpty()) {
            RealmResults<CLCVideoData> realmResult = realm.where(CLCVideoData.class).equalTo("parentName", title).findAll();
            videoList = realmResult;
        }
        return videoList;
    }

    /**
     * @return Catalog items of the home, radio, live tv, photo and video home page types
     */
    public RealmResults<CLCRealmHomePageItems> getParentCatalogItems() {
        // The or chain matches an item whose url type is any one of the five parent types, for
        // example both homepage and radio items come back in one result.
        RealmResults<CLCRealmHomePageItems> catalogHome = realm.where(CLCRealmHomePageItems.class)
                .equalTo("mUrlType", "homepage")
                .or().equalTo("mUrlType", "radio")
                .or().equalTo("mUrlType", "livetv")
                .or().equalTo("mUrlType", "photohomepage")
                .or().equalTo("mUrlType", "videohomepage")
                .findAll();

        return catalogHome;
    }

    /**
     * Deletes every home page item with this key inside one transaction; with no match the delete
     * does nothing.
     */
    public void deleteHomePageItemForNameKey(final String key) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CLCRealmHomePageItems> catalogItem = realm.where(CLCRealmHomePageItems.class).equalTo("key", key).findAll();
                if (catalogItem != null)
                    catalogItem.deleteAllFromRealm();
            }
        });
    }

    /**
     * Returns null instead of empty results when no news items are stored.
     */
    public RealmResults<CLCNewsItem> getAllNewsItems() {
        if (!realm.where(CLCNewsItem.class).findAll().isEmpty()) {
            return realm.where(CLCNewsItem.class).findAll();
        } else {
            return null;
        }
    }

    /**
     * Removes all news items that share this list key in a single transaction.
     */
    public void deleteNewsItemForKey(final String newsListKey) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CLCNewsItem> newsItems = realm.where(CLCNewsItem.class).equalTo("newsListKey", newsListKey).findAll();
                if (newsItems != null)
                    newsItems.deleteAllFromRealm();
            }
        });
    }

    /**
     * Returns live results, which are empty when no item has this parent name.
     */
    public RealmResults<CLCRealmHomePageItems> getAllCatalogItemsByParentName(String parentName) {
        RealmResults<CLCRealmHomePageItems> catalogHome = realm.where(CLCRealmHomePageItems.class).equalTo("parentName", parentName).findAll();

        return catalogHome;
    }

    public void removeInstance() {
        // Does nothing when this controller never obtained a Realm.
        if (realm != null) {
            Realm.getDefaultInstance().close();
        }
    }

    /**
     * Counts items whose personalised flag is set, for example three flagged sub categories give
     * 3, and gives 0 when none are flagged.
     */
    public int getPersonalisedItemsCount() {

        RealmResults<CLCRealmHomePageItems> itemsList = realm.where(CLCRealmHomePageItems.class)
                .equalTo("mIsPersonalisedCategory", true).findAll();
        if (itemsList != null) {
            if (itemsList.size() > 0) {
                return itemsList.size();
            } else return 0;
        } else return 0;
    }

    /**
     * Returns the first news item with this list key, or null when there are none.
     */
    public CLCNewsItem getNewsItemForKey(String newsItemKey) {
        RealmResults<CLCNewsItem> newsItems = realm.where(CLCNewsItem.class).equalTo("newsListKey", newsItemKey).findAll();
        if (newsItems != null && newsItems.size() > 0)
            return newsItems.get(0);
        else return null;
    }

    /**
     * Stores the list in one transaction, the same way saveNewsItemList does.
     */
    public void saveMyNews(RealmList<CLCNewsItem> newsList) {
        realm.beginTransaction();

        realm.copyToRealm(newsList);

        realm.commitTransaction();
    }
}
