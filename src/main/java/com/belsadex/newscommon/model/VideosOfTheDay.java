/*
 * Plain data model holding a RealmList of CLCVideo entries and a separate videos string;
 * setResponse and setVideo both replace the list reference, so whichever runs last wins.
 */
package com.belsadex.newscommon.model;

import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;

import io.realm.RealmList;

public class VideosOfTheDay implements ILCDataModel {

    private RealmList<CLCVideo> video = null;
    private String videos;

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public RealmList<CLCVideo> getVideo() {
        return video;
    }

    public void setVideo(RealmList<CLCVideo> video) {
        this.video = video;
    }

    /**
     * Nothing is copied, unlike CLCVideoList.setResponse; later changes to the passed list show
     * through getVideo.
     */
    public void setResponse(RealmList<CLCVideo> response) {

        this.video = response;
    }
}
