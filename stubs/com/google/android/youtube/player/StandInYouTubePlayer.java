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

    /**
     * Unlike the real player, which can't be used once released, this one only clears its videos,
     * start time and listeners, and keeps working afterwards.
     */
    @Override
    public void release() {
        mPlaying = false;
        mVideoIds = Collections.emptyList();
        mStartMillis = 0;
        mPlaybackEventListener = null;
        mPlaylistEventListener = null;
        mOnFullscreenListener = null;
    }

    @Override
    public void cueVideo(String videoId) {
        cueVideo(videoId, 0);
    }

    @Override
    public void cueVideo(String videoId, int timeMillis) {
        cue(Collections.singletonList(videoId), timeMillis);
    }

    @Override
    public void cueVideos(List<String> videoIds) {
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
    public void play() {
        if (!mPlaying && !mVideoIds.isEmpty()) {
            mPlaying = true;
            if (mPlaybackEventListener != null) {
                mPlaybackEventListener.onPlaying();
            }
        }
    }

    @Override
    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            if (mPlaybackEventListener != null) {
                mPlaybackEventListener.onPaused();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    /** Nothing renders, so the time stays where the video was cued. */
    @Override
    public int getCurrentTimeMillis() {
        return mStartMillis;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (mFullscreen != fullscreen) {
            mFullscreen = fullscreen;
            if (mOnFullscreenListener != null) {
                mOnFullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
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
        // The playlist listener is kept but never called, since nothing here moves through the
        // cued list; the real player reports next, previous and the end of the playlist.
        mPlaylistEventListener = listener;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        mOnFullscreenListener = listener;
    }
}
