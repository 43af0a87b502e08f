// Stand-in for Google Mobile Ads' AdSize: the banner sizes the screens ask for.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    /** The in-content ad. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /** Width and height in dp; kept to tell the sizes apart, no ad is ever laid out in them. */
    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
