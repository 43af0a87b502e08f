/*
 * Builds the single audio renderer that ExoCustomMediaPlayer.prepare asks for. An extractor sample
 * source reads the stream straight from its URI, through a data source that sends the given user
 * agent. buildRenderers then hands the one-element renderer array back through player.onRenderers,
 * which prepares the player.
 */
package com.belsadex.news.mediaPlayerUtils;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * Builds the audio renderer for a stream read straight from its URI.
 */
public class ExtractorRendererBuilder implements ExoCustomMediaPlayer.RendererBuilder {

    /**
     * Segments of 64 KiB; with 256 of them the sample source may buffer up to 65536 × 256 =
     * 16777216 bytes, so 16 MiB.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;

    private final Context mContext;
    private final String mUserAgent;
    private final Uri mUri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        mContext = context;
        mUserAgent = userAgent;
        mUri = uri;
    }

    @Override
    public void buildRenderers(ExoCustomMediaPlayer player) {
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(mUri,
                new DefaultUriDataSource(mContext, mUserAgent),
                new DefaultAllocator(BUFFER_SEGMENT_SIZE),
                BUFFER_SEGMENT_SIZE * BUFFER_SEGMENT_COUNT);
        player.onRenderers(new TrackRenderer[]{new MediaCodecAudioTrackRenderer(sampleSource)});
    }
}
