// Stand-in for ExoPlayer 1.x's TrackRenderer: one track the player would render.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
