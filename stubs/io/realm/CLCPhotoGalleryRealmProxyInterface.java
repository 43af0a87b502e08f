// Stand-in for Realm's in-memory store: accessors of CLCPhotoGallery.
package io.realm;

public interface CLCPhotoGalleryRealmProxyInterface {

    String realmGet$mGalleryIdentifier();

    RealmList realmGet$photos();

    String realmGet$title();

    void realmSet$mGalleryIdentifier(String mGalleryIdentifier);

    void realmSet$title(String title);
}
