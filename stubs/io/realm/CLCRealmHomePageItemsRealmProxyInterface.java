// Stand-in for Realm's in-memory store: accessors of CLCRealmHomePageItems.
package io.realm;

public interface CLCRealmHomePageItemsRealmProxyInterface {

    String realmGet$key();

    String realmGet$mCatalogIcon();

    int realmGet$mCategoryId();

    boolean realmGet$mIsFromHome();

    boolean realmGet$mIsParentItem();

    boolean realmGet$mIsPersonalisedCategory();

    boolean realmGet$mIsPersonalisedItemVisible();

    String realmGet$mName();

    /**
     * These three lists are raw and getter-only here; Realm's generated interface types each list
     * and gives it a setter.
     */
    RealmList realmGet$mPersonaliseCategoryItem();

    RealmList realmGet$mSubCategoryItem();

    String realmGet$mUrl();

    String realmGet$mUrlType();

    RealmList realmGet$newsItems();

    String realmGet$parentName();

    void realmSet$key(String key);

    void realmSet$mCatalogIcon(String mCatalogIcon);

    void realmSet$mCategoryId(int mCategoryId);

    void realmSet$mIsFromHome(boolean mIsFromHome);

    void realmSet$mIsParentItem(boolean mIsParentItem);

    void realmSet$mIsPersonalisedCategory(boolean mIsPersonalisedCategory);

    void realmSet$mIsPersonalisedItemVisible(boolean mIsPersonalisedItemVisible);

    void realmSet$mName(String mName);

    void realmSet$mUrl(String mUrl);

    void realmSet$mUrlType(String mUrlType);

    void realmSet$parentName(String parentName);
}
