// Stand-in for Realm's in-memory store: accessors of CLCVideoData.
package io.realm;

public interface CLCVideoDataRealmProxyInterface {

    String realmGet$mVideoIdentifier();

    String realmGet$parentName();

    RealmList realmGet$video();

    String realmGet$videos();

    void realmSet$mVideoIdentifier(String mVideoIdentifier);

    void realmSet$parentName(String parentName);

    void realmSet$videos(String videos);
}
