/*
 * Holds one catalog entry that Gson can fill from JSON and that is stored as a Realm object, and
 * each entry can nest more entries of the same type through its child list, forming a tree. Only
 * title, link, category_id, url_type, icon and child carry a @SerializedName; the remaining fields
 * would only match JSON keys spelled like the Java field names. Every public getter and setter
 * goes through the matching realmGet$ or realmSet$ method, which reads or writes the plain field.
 * The one setter with a side effect is setmIsPersonalisedCategory, which also sets the visibility
 * flag.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.CLCRealmHomePageItemsRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * CLCRealmHomePageItems is used as a data model for Catalog Item.
 * It holds all information required to display catalog item
 */
public class CLCRealmHomePageItems extends RealmObject implements CLCRealmHomePageItemsRealmProxyInterface {

    /**
     * Filled from the JSON key "title" and read back by getmName, so the display name and the JSON
     * key differ in spelling.
     */
    @SerializedName("title")
    private String mName;

    @SerializedName("link")
    private String mUrl;

    /**
     * Being a primitive int, this stays 0 when the JSON has no category_id, so 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("category_id")
    private int mCategoryId;

    @SerializedName("url_type")
    private String mUrlType;

    @SerializedName("icon")
    private String mCatalogIcon;

    /**
     * Has no serialized name; it is set through setmIsFromHome.
     */
    private boolean mIsFromHome;

    /**
     * Written both by its own setter and as a side effect of setmIsPersonalisedCategory, so
     * whichever call runs last decides its value.
     */
    private boolean mIsPersonalisedItemVisible;

    private boolean mIsPersonalisedCategory;

    private  boolean mIsParentItem;

    /**
     * Entries of this same class, so a tree of any depth can be parsed from nested "child" arrays;
     * it is null when the JSON has no "child" key.
     */
    @SerializedName("child")
    private RealmList<CLCRealmHomePageItems> mSubCategoryItem;

    /**
     * Uses the same item type as the child list but has no JSON mapping, so it is only filled by
     * setmPersonaliseCategoryItem.
     */
    private RealmList<CLCRealmHomePageItems> mPersonaliseCategoryItem;

    private RealmList<CLCNewsItem> newsItems;

    private String parentName;

    /**
     * As the Realm primary key, this value must differ between stored items, because Realm uses it
     * to pick the record an object maps to.
     */
    @PrimaryKey
    private String key;

    /**
     * setUrl
     * @param mUrl
     */
    public void setmUrl(String mUrl) {
        realmSet$mUrl(mUrl);
    }

    /**
     * setName
     * @param mName
     */

    public void setmName(String mName) {
        realmSet$mName(mName);
    }

    /**
     * setmCategoryId
     * @param mCategoryId
     */
    public void setmCategoryId(int mCategoryId) {
        realmSet$mCategoryId(mCategoryId);
    }

    /**
     * setmUrlType
     * @param mUrlType
     */
    public void setmUrlType(String mUrlType) {
        realmSet$mUrlType(mUrlType);
    }

    /**
     * setIsFromHome
     * @param mIsFromHome
     */
    public void setmIsFromHome(boolean mIsFromHome) {
        realmSet$mIsFromHome(mIsFromHome);
    }

    /**
     * setmSubCategoryItem
     * @param mSubCategoryItem
     */
    public void setmSubCategoryItem(RealmList<CLCRealmHomePageItems> mSubCategoryItem) {
        realmSet$mSubCategoryItem(mSubCategoryItem);
    }

    /**
     * setKey
     * @param key
     */
    public void setKey(String key) {
        // Sets the primary key through realmSet$key.
        realmSet$key(key);
    }

    /**
     * getKey
     * @return
     */
    public String getKey() {
        return realmGet$key();
    }

    /**
     * setParentName
     * @param parentName
     */

    public void setParentName(String parentName) {
        // Stored as a plain string, not as a link to the parent object, so a renamed parent leaves
        // this value unchanged.
        realmSet$parentName(parentName);
    }

    /**
     * setmPersonaliseCategoryItem
     * @param mPersonaliseCategoryItem
     */
    public void setmPersonaliseCategoryItem(RealmList<CLCRealmHomePageItems> mPersonaliseCategoryItem) {
        realmSet$mPersonaliseCategoryItem(mPersonaliseCategoryItem);
    }

    /**
     * Stores the icon reference that Gson otherwise reads from the "icon" key.
     */
    public void setmCatalogIcon(String mCatalogIcon) {
        realmSet$mCatalogIcon(mCatalogIcon);
    }

    /**
     * getmCatalogIcon
     * @return
     */
    public String getmCatalogIcon() {
        return realmGet$mCatalogIcon();
    }

    /**
     * Returns the raw list from realmGet$mPersonaliseCategoryItem, with an unchecked conversion to
     * the typed list.
     */
    public RealmList<CLCRealmHomePageItems> getmPersonaliseCategoryItem() {
        return realmGet$mPersonaliseCategoryItem();
    }

    /**
     * getParentName
     * @return
     */

    public String getParentName() {
        return realmGet$parentName();
    }

    /**
     * getName
     * @return
     */
    public String getmName() {
        return realmGet$mName();
    }

    /**
     * getCategoryId
     * @return
     */
    public int getmCategoryId() {
        return realmGet$mCategoryId();
    }

    /**
     * getUrlType
     * @return
     */
    public String getmUrlType() {
        return realmGet$mUrlType();
    }

    /**
     * ismIsFromHome
     * @return
     */
    public boolean ismIsFromHome() {
        return realmGet$mIsFromHome();
    }

    /**
     * getUrl
     * @return
     */

    public String getmUrl() {
        return realmGet$mUrl();
    }

    /**
     * getmSubCategoryItem
     * @return
     */

    public RealmList<CLCRealmHomePageItems> getmSubCategoryItem() {
        // Returns the nested children, which may be null if none were parsed or set.
        return realmGet$mSubCategoryItem();
    }

    /**
     * ismIsPersonalisedCategory
     * @return
     */
    public boolean ismIsPersonalisedCategory() {
        return realmGet$mIsPersonalisedCategory();
    }

    /**
     * setmIsPersonalisedCategory
     * @param mIsPersonalisedCategory
     */

    public void setmIsPersonalisedCategory(boolean mIsPersonalisedCategory) {
        // Stores the category flag first, and the next line copies the same value into the
        // visibility flag.
        realmSet$mIsPersonalisedCategory(mIsPersonalisedCategory);
        // Ties visibility to the category flag; to make them differ, call
        // setmIsPersonalisedItemVisible after this method.
        setmIsPersonalisedItemVisible(mIsPersonalisedCategory);
    }

    /**
     * getNewsItems
     * @return
     */
    public RealmList<CLCNewsItem> getNewsItems() {
        // Returns the attached news items through realmGet$newsItems.
        return realmGet$newsItems();
    }

    /**
     * setNewsItems
     * @param newsItems
     */

    public void setNewsItems(RealmList<CLCNewsItem> newsItems) {
        realmSet$newsItems(newsItems);
    }

    /**
     * ismIsPersonalisedItemVisible
     * @return
     */
    public boolean ismIsPersonalisedItemVisible() {
        return realmGet$mIsPersonalisedItemVisible();
    }

    /**
     * setmIsPersonalisedItemVisible
     * @param mIsPersonalisedItemVisible
     */

    public void setmIsPersonalisedItemVisible(boolean mIsPersonalisedItemVisible) {
        // Called directly by outside code and also from setmIsPersonalisedCategory.
        realmSet$mIsPersonalisedItemVisible(mIsPersonalisedItemVisible);
    }

    /**
     * ismIsParentItem
     * @return
     */

    public boolean ismIsParentItem() {
        return realmGet$mIsParentItem();
    }

    /**
     * setmIsParentItem
     * @param mIsParentItem
     */
    public void setmIsParentItem(boolean mIsParentItem) {
        realmSet$mIsParentItem(mIsParentItem);
    }

    /**
     * key
     * @return
     */
    @Override
    public String realmGet$key() {
        // Returns the primary key field itself.
        return key;
    }

    /**
     * mCatalogIcon
     * @return
     */
    @Override
    public String realmGet$mCatalogIcon() {
        return mCatalogIcon;
    }

    /**
     * mCategoryId
     * @return
     */

    @Override
    public int realmGet$mCategoryId() {
        return mCategoryId;
    }

    /**
     * mIsFromHome
     * @return
     */
    @Override
    public boolean realmGet$mIsFromHome() {
        return mIsFromHome;
    }

    /**
     * realmGet$mIsParentItem
     * @return
     */
    @Override
    public boolean realmGet$mIsParentItem() {
        return mIsParentItem;
    }

    /**
     * mIsPersonalisedCategory
     * @return
     */

    @Override
    public boolean realmGet$mIsPersonalisedCategory() {
        return mIsPersonalisedCategory;
    }

    /**
     * mIsPersonalisedItemVisible
     * @return
     */
    @Override
    public boolean realmGet$mIsPersonalisedItemVisible() {
        return mIsPersonalisedItemVisible;
    }

    /**
     * mName
     * @return
     */
    @Override
    public String realmGet$mName() {
        return mName;
    }

    /**
     * mPersonaliseCategoryItem
     * @return
     */

    @Override
    public RealmList realmGet$mPersonaliseCategoryItem() {
        // Declared with a raw RealmList, so the element type is only checked by the typed getter
        // that calls this.
        return mPersonaliseCategoryItem;
    }

    /**
     * mSubCategoryItem
     * @return
     */

    @Override
    public RealmList realmGet$mSubCategoryItem() {
        // Raw list as well; getmSubCategoryItem gives it the element type.
        return mSubCategoryItem;
    }

    /**
     * realmGet$mUrl
     * @return
     */
    @Override
    public String realmGet$mUrl() {
        return mUrl;
    }

    /**
     * realmGet$mUrlType
     * @return
     */
    @Override
    public String realmGet$mUrlType() {
        return mUrlType;
    }

    /**
     * Reads the news item list, with the raw type narrowed by getNewsItems.
     */
    @Override
    public RealmList realmGet$newsItems() {
        return newsItems;
    }

    /**
     * realmGet$parentName
     * @return
     */
    @Override
    public String realmGet$parentName() {
        return parentName;
    }

    /**
     * realmSet$key
     * @param key
     */
    @Override
    public void realmSet$key(String key) {
        // Only place the primary key field is assigned.
        this.key = key;
    }

    /**
     * realmSet$mCatalogIcon
     * @param mCatalogIcon
     */

    @Override
    public void realmSet$mCatalogIcon(String mCatalogIcon) {
        this.mCatalogIcon = mCatalogIcon;
    }

    /**
     * realmSet$mCategoryId
     * @param mCategoryId
     */

    @Override
    public void realmSet$mCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    /**
     * realmSet$mIsFromHome
     * @param mIsFromHome
     */
    @Override
    public void realmSet$mIsFromHome(boolean mIsFromHome) {
        this.mIsFromHome = mIsFromHome;
    }

    /**
     * realmSet$mIsParentItem
     * @param mIsParentItem
     */

    @Override
    public void realmSet$mIsParentItem(boolean mIsParentItem) {
        this.mIsParentItem = mIsParentItem;
    }
    /**
     * realmSet$mIsPersonalisedCategory
     * @param mIsPersonalisedCategory
     */
    @Override
    public void realmSet$mIsPersonalisedCategory(boolean mIsPersonalisedCategory) {
        // Writes only the category flag; unlike the public setter, it does not touch visibility.
        this.mIsPersonalisedCategory = mIsPersonalisedCategory;
    }

    /**
     * realmSet$mIsPersonalisedItemVisible
     * @param mIsPersonalisedItemVisible
     */

    @Override
    public void realmSet$mIsPersonalisedItemVisible(boolean mIsPersonalisedItemVisible) {
        this.mIsPersonalisedItemVisible = mIsPersonalisedItemVisible;
    }

    /**
     * realmSet$mName
     * @param mName
     */
    @Override
    public void realmSet$mName(String mName) {
        this.mName = mName;
    }

    /**
     * realmSet$mPersonaliseCategoryItem
     * @param mPersonaliseCategoryItem
     */

    public void realmSet$mPersonaliseCategoryItem(RealmList mPersonaliseCategoryItem) {
        // Assigns the list reference as given, so the caller and this object share the same list.
        this.mPersonaliseCategoryItem = mPersonaliseCategoryItem;
    }

    /**
     * realmSet$mSubCategoryItem
     * @param mSubCategoryItem
     */

    public void realmSet$mSubCategoryItem(RealmList mSubCategoryItem) {
        // Assigns the child list reference as given, so the caller and this object share the same
        // list.
        this.mSubCategoryItem = mSubCategoryItem;
    }

    /**
     * realmSet$mUrl
     * @param mUrl
     */
    @Override
    public void realmSet$mUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * realmSet$mUrlType
     * @param mUrlType
     */

    @Override
    public void realmSet$mUrlType(String mUrlType) {
        this.mUrlType = mUrlType;
    }

    /**
     * Takes a raw RealmList, so setNewsItems is the place where the element type is enforced.
     */
    public void realmSet$newsItems(RealmList newsItems) {
        this.newsItems = newsItems;
    }

    /**
     * realmSet$parentName
     * @param parentName
     */

    @Override
    public void realmSet$parentName(String parentName) {
        // Replaces the stored parent name with the given string.
        this.parentName = parentName;
    }

}
