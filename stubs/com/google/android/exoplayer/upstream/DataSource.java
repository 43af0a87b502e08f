// Stand-in for ExoPlayer 1.x's DataSource: how media bytes would be fetched.
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
