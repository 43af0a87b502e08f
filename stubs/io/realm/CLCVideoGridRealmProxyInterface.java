// Stand-in for Realm's in-memory store: accessors of CLCVideoGrid.
package io.realm;

public interface CLCVideoGridRealmProxyInterface {

    RealmList realmGet$clcGalleriesList();

    boolean realmGet$isAdvLyt();

    void realmSet$isAdvLyt(boolean isAdvLyt);
}
