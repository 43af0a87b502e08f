// Stand-in for the YouTube player API's YouTubePlayer with its listeners.
package com.google.android.youtube.player;

import java.util.List;

/**
 * Only part of the real interface is declared: methods such as loadVideo, seekToMillis and
 * getDurationMillis are absent, so code that calls them won't compile against this stub.
 */
public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    void release();

    void cueVideo(String videoId);

    void cueVideo(String videoId, int timeMillis);

    void cueVideos(List<String> videoIds);

    void play();

    void pause();

    boolean isPlaying();

    int getCurrentTimeMillis();

    void setFullscreen(boolean fullscreen);

    void setShowFullscreenButton(boolean show);

    void setPlayerStyle(PlayerStyle style);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlaylistEventListener(PlaylistEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
