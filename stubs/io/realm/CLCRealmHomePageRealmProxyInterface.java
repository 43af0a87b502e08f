// Stand-in for Realm's in-memory store: accessors of CLCRealmHomePage.
package io.realm;

public interface CLCRealmHomePageRealmProxyInterface {

    int realmGet$id();

    RealmList realmGet$mHomePageItems();

    void realmSet$id(int id);
}
