// Stand-in for ExoPlayer 1.x's ExoPlayer: its states (1.x values), listener and factory; the player plays nothing.
package com.google.android.exoplayer;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {

        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl();
        }
    }

    void addListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    int getPlaybackState();

    void release();
}
