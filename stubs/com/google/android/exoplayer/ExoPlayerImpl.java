// Stand-in for ExoPlayer 1.x's player: goes through preparing, buffering and ready for an http(s) stream, playing nothing.
package com.google.android.exoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listeners hear each state on the creating thread's looper (the main one when it has none), after
 * the call that caused it returns. A stream that is not http(s) ends in onPlayerError; renderers
 * with no stream at all end at once. A stream never ends by itself.
 */
final class ExoPlayerImpl implements ExoPlayer {

    private final Handler mHandler;
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();
    private int mPlaybackState = STATE_IDLE;
    private boolean mPlayWhenReady;

    ExoPlayerImpl() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        final Uri stream = findStream(renderers);
        setState(STATE_PREPARING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stream == null) {
                    setState(STATE_ENDED);
                } else if ("http".equalsIgnoreCase(stream.getScheme()) || "https".equalsIgnoreCase(stream.getScheme())) {
                    setState(STATE_BUFFERING);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setState(STATE_READY);
                        }
                    });
                } else {
                    mPlaybackState = STATE_IDLE;
                    ExoPlaybackException error = new ExoPlaybackException("Cannot play stream " + stream);
                    for (Listener listener : mListeners) {
                        listener.onPlayerError(error);
                    }
                }
            }
        });
    }

    private static Uri findStream(TrackRenderer[] renderers) {
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecAudioTrackRenderer) {
                SampleSource source = ((MediaCodecAudioTrackRenderer) renderer).getSource();
                if (source instanceof ExtractorSampleSource) {
                    return ((ExtractorSampleSource) source).getUri();
                }
            }
        }
        return null;
    }

    private void setState(int playbackState) {
        mPlaybackState = playbackState;
        for (Listener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, playbackState);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady != playWhenReady) {
            mPlayWhenReady = playWhenReady;
            setState(mPlaybackState);
        }
    }

    @Override
    public int getPlaybackState() {
        return mPlaybackState;
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
        mPlaybackState = STATE_IDLE;
    }
}
