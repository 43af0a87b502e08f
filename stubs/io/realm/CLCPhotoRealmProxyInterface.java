// Stand-in for Realm's in-memory store: accessors of CLCPhoto.
package io.realm;

public interface CLCPhotoRealmProxyInterface {

    String realmGet$categorytitle();

    /**
     * Raw and getter-only here; Realm's generated interface types the list and adds a setter.
     */
    RealmList realmGet$galleries();

    String realmGet$mPhotoIdentifier();

    String realmGet$parentName();

    void realmSet$categorytitle(String categorytitle);

    void realmSet$mPhotoIdentifier(String mPhotoIdentifier);

    void realmSet$parentName(String parentName);
}
