// Stand-in for Realm's in-memory store: accessors of CLCVideo.
package io.realm;

public interface CLCVideoRealmProxyInterface {

    String realmGet$caption();

    String realmGet$contentUrl();

    String realmGet$link();

    String realmGet$thumbnail();

    String realmGet$title();

    void realmSet$caption(String caption);

    void realmSet$contentUrl(String contentUrl);

    void realmSet$link(String link);

    void realmSet$thumbnail(String thumbnail);

    void realmSet$title(String title);
}
