// Stand-in for the YouTube player API's YouTubePlayer with its listeners; a(), b(), c(), d(), e(), a(..), b(boolean) are short names.
package com.google.android.youtube.player;

import java.util.List;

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

    /** release() */
    void a();

    /** cueVideo(String) */
    void a(String videoId);

    /** cueVideo(String, int) */
    void a(String videoId, int timeMillis);

    /** cueVideos(List) */
    void a(List<String> videoIds);

    /** play() */
    void b();

    /** pause() */
    void c();

    /** isPlaying() */
    boolean d();

    /** getCurrentTimeMillis() */
    int e();

    /** setFullscreen(boolean) */
    void a(boolean fullscreen);

    /** setShowFullscreenButton(boolean) */
    void b(boolean show);

    void setPlayerStyle(PlayerStyle style);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlaylistEventListener(PlaylistEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
