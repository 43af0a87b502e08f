// Stand-in for Realm's in-memory store: accessors of CLCRealmHomePage.
package io.realm;

public interface q {

    int realmGet$id();

    ao realmGet$mHomePageItems();

    void realmSet$id(int id);
}
