/*
 * Realm-persisted group of videos made of an identifier string, a RealmList of CLCVideo entries, a
 * parent name and a separate videos string. Public accessors forward to the realmGet$/realmSet$
 * methods of CLCVideoDataRealmProxyInterface, which read and assign the private fields, so
 * overriding those accessors captures every access. CLCVideoList gathers instances of this class
 * from a RealmList response.
 */
package com.belsadex.newscommon.entity.VideoGrid;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.CLCVideoDataRealmProxyInterface;

public class CLCVideoData extends RealmObject implements CLCVideoDataRealmProxyInterface {
    private String mVideoIdentifier;
    private RealmList<CLCVideo> video;
    /**
     * Two separate String fields on one line; videos is plain text and is unrelated to the video
     * list above.
     */
    private String parentName, videos;

    public String getmVideoIdentifier() {
        return realmGet$mVideoIdentifier();
    }

    public void setmVideoIdentifier(String mVideoIdentifier) {
        realmSet$mVideoIdentifier(mVideoIdentifier);
    }

    public RealmList<CLCVideo> getVideo() {
        return realmGet$video();
    }

    public void setVideo(RealmList<CLCVideo> video) {
        realmSet$video(video);
    }

    public String getVideos() {
        return realmGet$videos();
    }

    public void setVideos(String videos) {
        realmSet$videos(videos);
    }

    public String getParentName() {
        return realmGet$parentName();
    }

    public void setParentName(String parentName) {
        realmSet$parentName(parentName);
    }

    @Override
    public String realmGet$mVideoIdentifier() {
        return mVideoIdentifier;
    }

    @Override
    public String realmGet$parentName() {
        return parentName;
    }

    /**
     * Returns the raw RealmList type, so getVideo hands it back as RealmList<CLCVideo> through an
     * unchecked conversion that the element type is never tested against.
     */
    @Override
    public RealmList realmGet$video() {
        return video;
    }

    @Override
    public String realmGet$videos() {
        return videos;
    }

    @Override
    public void realmSet$mVideoIdentifier(String mVideoIdentifier) {
        this.mVideoIdentifier = mVideoIdentifier;
    }

    @Override
    public void realmSet$parentName(String parentName) {
        this.parentName = parentName;
    }

    public void realmSet$video(RealmList video) {
        this.video = video;
    }

    @Override
    public void realmSet$videos(String videos) {
        this.videos = videos;
    }
}
