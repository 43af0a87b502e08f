package com.belsadex.news.mediaPlayerUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * Helpers for the radio player: the user agent of its requests and the stream URL it is given.
 */
public class MediaPlayerUtil {

    /** Characters left as they are when a URL is encoded; an existing %xx escape stays too. */
    private static final String ALLOWED_URL_CHARS = "@#&=*+-_.,:!?()/~'%;$[]";

    /**
     * "package/version (Linux;Android release)".
     */
    public static String getUserAgent(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return context.getPackageName() + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Percent-encodes what may not stand in a URL as it is, such as spaces; null gives null.
     */
    public static String getEncodedUrl(String url) {
        return Uri.encode(url, ALLOWED_URL_CHARS);
    }
}
