/*
 * Realm-persisted wrapper around one CLCVideo, whose getVideo and setVideo forward to the
 * realmGet$video and realmSet$video accessors of CLCVideosRealmProxyInterface that read and assign
 * the private field.
 */
package com.belsadex.newscommon.entity.VideoGrid;

import io.realm.RealmObject;
import io.realm.CLCVideosRealmProxyInterface;

public class CLCVideos extends RealmObject implements CLCVideosRealmProxyInterface {
    private CLCVideo video;


    public CLCVideo getVideo() {
        return realmGet$video();
    }

    public void setVideo(CLCVideo video) {
        realmSet$video(video);
    }


    @Override
    public CLCVideo realmGet$video() {
        return video;
    }

    @Override
    public void realmSet$video(CLCVideo video) {
this.video=video;
    }
}
