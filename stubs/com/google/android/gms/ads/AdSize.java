// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): banner sizes in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int mWidth;
    private final int mHeight;

    /**
     * Keeps any size, where the SDK throws on most negative widths and heights.
     */
    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
