// Stand-in for ExoPlayer 1.x's DefaultAllocator: buffer segments of one size; nothing is buffered here.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
