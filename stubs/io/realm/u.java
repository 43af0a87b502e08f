// Stand-in for Realm's in-memory store: accessors of CLCRelatedGallery.
package io.realm;

public interface u {

    String realmGet$caption();

    ao realmGet$photo();

    String realmGet$pic();

    String realmGet$title();

    void realmSet$caption(String caption);

    void realmSet$pic(String pic);

    void realmSet$title(String title);
}
