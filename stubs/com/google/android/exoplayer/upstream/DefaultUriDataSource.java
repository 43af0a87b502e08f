// Stand-in for ExoPlayer 1.x's DefaultUriDataSource: would fetch a URI with the given user agent; nothing is fetched here.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {

    public DefaultUriDataSource(Context context, String userAgent) {
    }
}
