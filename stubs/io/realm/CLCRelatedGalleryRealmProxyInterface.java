// Stand-in for Realm's in-memory store: accessors of CLCRelatedGallery.
package io.realm;

public interface CLCRelatedGalleryRealmProxyInterface {

    String realmGet$caption();

    RealmList realmGet$photo();

    String realmGet$pic();

    String realmGet$title();

    void realmSet$caption(String caption);

    void realmSet$pic(String pic);

    void realmSet$title(String title);
}
