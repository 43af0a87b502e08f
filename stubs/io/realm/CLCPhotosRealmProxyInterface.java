// Stand-in for Realm's in-memory store: accessors of CLCPhotos.
package io.realm;

public interface CLCPhotosRealmProxyInterface {

    String realmGet$caption();

    boolean realmGet$isSelectedImage();

    String realmGet$photoalt();

    String realmGet$photocaption();

    String realmGet$phototitle();

    String realmGet$photourl();

    String realmGet$pic();

    String realmGet$title();

    void realmSet$caption(String caption);

    void realmSet$isSelectedImage(boolean isSelectedImage);

    void realmSet$photoalt(String photoalt);

    void realmSet$photocaption(String photocaption);

    void realmSet$phototitle(String phototitle);

    void realmSet$photourl(String photourl);

    void realmSet$pic(String pic);

    void realmSet$title(String title);
}
