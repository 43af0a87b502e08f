// Stand-in for the YouTube player API's player: keeps the cued video ids and its play/pause state, renders nothing.
package com.google.android.youtube.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInYouTubePlayer implements YouTubePlayer {

    private List<String> mVideoIds = Collections.emptyList();
    private int mStartMillis;
    private boolean mPlaying;
    private boolean mFullscreen;
    private boolean mShowFullscreenButton = true;
    private PlayerStyle mPlayerStyle = PlayerStyle.DEFAULT;
    private PlaybackEventListener mPlaybackEventListener;
    private PlaylistEventListener mPlaylistEventListener;
    private OnFullscreenListener mOnFullscreenListener;

    /** The video ids cued last, in play order. */
    public List<String> getVideoIds() {
        return mVideoIds;
    }

    @Override
    public void a() {
        mPlaying = false;
        mVideoIds = Collections.emptyList();
        mStartMillis = 0;
        mPlaybackEventListener = null;
        mPlaylistEventListener = null;
        mOnFullscreenListener = null;
    }

    @Override
    public void a(String videoId) {
        a(videoId, 0);
    }

    @Override
    public void a(String videoId, int timeMillis) {
        cue(Collections.singletonList(videoId), timeMillis);
    }

    @Override
    public void a(List<String> videoIds) {
        cue(videoIds, 0);
    }

    private void cue(List<String> videoIds, int startMillis) {
        boolean wasPlaying = mPlaying;
        mVideoIds = new ArrayList<>(videoIds);
        mStartMillis = startMillis;
        mPlaying = false;
        if (wasPlaying && mPlaybackEventListener != null) {
            mPlaybackEventListener.onStopped();
        }
    }

    @Override
    public void b() {
        if (!mPlaying && !mVideoIds.isEmpty()) {
            mPlaying = true;
            if (mPlaybackEventListener != null) {
                mPlaybackEventListener.onPlaying();
            }
        }
    }

    @Override
    public void c() {
        if (mPlaying) {
            mPlaying = false;
            if (mPlaybackEventListener != null) {
                mPlaybackEventListener.onPaused();
            }
        }
    }

    @Override
    public boolean d() {
        return mPlaying;
    }

    /** Nothing renders, so the time stays where the video was cued. */
    @Override
    public int e() {
        return mStartMillis;
    }

    @Override
    public void a(boolean fullscreen) {
        if (mFullscreen != fullscreen) {
            mFullscreen = fullscreen;
            if (mOnFullscreenListener != null) {
                mOnFullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    @Override
    public void b(boolean show) {
        mShowFullscreenButton = show;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        mPlayerStyle = style;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        mPlaybackEventListener = listener;
    }

    @Override
    public void setPlaylistEventListener(PlaylistEventListener listener) {
        mPlaylistEventListener = listener;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        mOnFullscreenListener = listener;
    }
}
