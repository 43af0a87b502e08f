// Stand-in for ExoPlayer 1.x's MediaCodecAudioTrackRenderer: the audio track of a sample source, rendering nothing.
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    private final SampleSource mSource;

    public MediaCodecAudioTrackRenderer(SampleSource source) {
        mSource = source;
    }

    SampleSource getSource() {
        return mSource;
    }
}
