// Stand-in for Realm's in-memory store: accessors of CLCVideos.
package io.realm;

import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;

public interface CLCVideosRealmProxyInterface {

    CLCVideo realmGet$video();

    void realmSet$video(CLCVideo video);
}
