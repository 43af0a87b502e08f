// Stand-in for Realm's in-memory store: accessors of CLCPhotoGrid.
package io.realm;

public interface CLCPhotoGridRealmProxyInterface {

    RealmList realmGet$clcGalleriesList();

    boolean realmGet$isAdvLyt();

    void realmSet$isAdvLyt(boolean isAdvLyt);
}
