// Stand-in for Realm's in-memory store: accessors of CLCSection.
package io.realm;

public interface CLCSectionRealmProxyInterface {

    String realmGet$Child();

    String realmGet$Parent();

    String realmGet$Root();

    void realmSet$Child(String child);

    void realmSet$Parent(String parent);

    void realmSet$Root(String root);
}
