package com.belsadex.news.mediaPlayerUtils;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Audio-only wrapper around an ExoPlayer: the renderers come from a RendererBuilder on prepare,
 * and the player's state changes and errors are passed on to the listeners.
 */
public class ExoCustomMediaPlayer implements ExoPlayer.Listener {

    /**
     * Builds the renderers for one stream and hands them to the player through onRenderers.
     */
    public interface RendererBuilder {
        void buildRenderers(ExoCustomMediaPlayer player);
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(List<Id3Frame> id3Frames);
    }

    /** One audio renderer. */
    private static final int RENDERER_COUNT = 1;

    private final RendererBuilder mRendererBuilder;
    private final ExoPlayer mPlayer;
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private Id3MetadataListener mMetadataListener;
    private boolean mBackgrounded;

    public ExoCustomMediaPlayer(RendererBuilder rendererBuilder) {
        mRendererBuilder = rendererBuilder;
        mPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        mPlayer.addListener(this);
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Only audio is played, so there is no video surface to drop while in the background; the
     * flag is just kept.
     */
    public void setBackgrounded(boolean backgrounded) {
        mBackgrounded = backgrounded;
    }

    public void setMetadataListener(Id3MetadataListener listener) {
        mMetadataListener = listener;
    }

    public void prepare() {
        mRendererBuilder.buildRenderers(this);
    }

    void onRenderers(TrackRenderer[] renderers) {
        mPlayer.prepare(renderers);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayer.setPlayWhenReady(playWhenReady);
    }

    public int getPlaybackState() {
        return mPlayer.getPlaybackState();
    }

    public void release() {
        mPlayer.release();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (Listener listener : mListeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        for (Listener listener : mListeners) {
            listener.onError(error);
        }
    }
}
