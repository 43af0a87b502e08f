// Stand-in for ExoPlayer 1.x's Allocator: the buffer memory for loaded media.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
