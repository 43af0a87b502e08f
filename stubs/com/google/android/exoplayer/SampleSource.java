// Stand-in for ExoPlayer 1.x's SampleSource: where a renderer's media comes from.
package com.google.android.exoplayer;

public interface SampleSource {
}
