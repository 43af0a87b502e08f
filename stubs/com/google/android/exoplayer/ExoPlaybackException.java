// Stand-in for ExoPlayer 1.x's ExoPlaybackException: why playback stopped.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
