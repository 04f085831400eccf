/*
 * Picks a text color from a wallpaper bitmap by averaging each color channel over the image's
 * top-left quarter. It returns the BLACK constant when that average counts as bright, and WHITE
 * otherwise. calculateTextColor builds one 256-bin histogram per channel, getAverageValue turns
 * each histogram into a mean, and checkVadilityJustBW applies the brightness test.
 */
package com.coloros.wallpapersetter;

import android.graphics.Bitmap;

public class KeyguardWallpaperGraphicsUtils {
    public static final int BLACK = -12961222;
    public static final int BRIGHT_WALLPAPER_BRIGHTNESS = 600;
    public static final boolean JUST_BLACK_WHITE = true;
    public static final int POSITION_B = 2;
    public static final int POSITION_G = 1;
    public static final int POSITION_R = 0;
    private static final int VALIDITY_B = 180;
    private static final int VALIDITY_G = 180;
    private static final int VALIDITY_R = 180;
    /**
     * -1 is opaque white as an ARGB int; the returns in calculateTextColor use the literal values
     * of WHITE and BLACK.
     */
    public static final int WHITE = -1;

    /**
     * Returns BLACK only for a bright sample, otherwise WHITE. A null or recycled bitmap, or one
     * too small to sample (1 pixel wide or high), gets WHITE.
     */
    public static int calculateTextColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int[] rhistogram = new int[256];
        int[] ghistogram = new int[256];
        int[] bhistogram = new int[256];
        // Only the top-left region, half the width by half the height (truncated), is sampled: a
        // 1080x2340 bitmap gives 540x1170 pixels.
        int[] pix = new int[(((int) (((double) bitmap.getWidth()) * 0.5d)) * ((int) (((double) bitmap.getHeight()) * 0.5d)))];
        if (pix.length == 0) {
            return -1;
        }
        bitmap.getPixels(pix, 0, (int) (((double) bitmap.getWidth()) * 0.5d), 0, 0, (int) (((double) bitmap.getWidth()) * 0.5d), (int) (((double) bitmap.getHeight()) * 0.5d));
        for (int i = 0; i < pix.length; i++) {
            int clr = pix[i];
            // Channel bytes of an ARGB int; alpha is ignored.
            int red = (clr >> 16) & 255;
            int green = (clr >> 8) & 255;
            int blue = clr & 255;
            rhistogram[red] = rhistogram[red] + 1;
            ghistogram[green] = ghistogram[green] + 1;
            bhistogram[blue] = bhistogram[blue] + 1;
        }
        int rAverageValue = getAverageValue(rhistogram);
        int gAverageValue = getAverageValue(ghistogram);
        int bAverageValue = getAverageValue(bhistogram);
        int wallPaperColor = ((gAverageValue << 16) + (rAverageValue << 24)) + (bAverageValue << 8);
        // A true result (not bright) gives WHITE; a false result falls through to BLACK.
        if (checkVadilityJustBW(new int[]{getAverageValue(rhistogram), getAverageValue(ghistogram), getAverageValue(bhistogram)})) {
            return -1;
        }
        return -12961222;
    }

    private static boolean checkVadilityJustBW(int[] rgbAverageValues) {
        // Bright means red or green averages at least 180 and the three averages sum to at least
        // 600: (200,190,210) gives BLACK, while (170,170,255) gives WHITE because neither red nor
        // green reaches 180.
        if ((rgbAverageValues[0] >= 180 || rgbAverageValues[1] >= 180) && rgbAverageValues[0] + rgbAverageValues[1] + rgbAverageValues[2] >= BRIGHT_WALLPAPER_BRIGHTNESS) {
            return false;
        }
        return true;
    }

    private static int getAverageValue(int[] histogram) {
        long value = 0;
        long count = 0;
        // Weighted mean of bin indices: two samples at 100 and two at 200 give 600/4 = 150. count
        // is nonzero here because the caller returns early on an empty sample.
        for (int i = 0; i < histogram.length; i++) {
            value += (long) (histogram[i] * i);
            count += (long) histogram[i];
        }
        return (int) (value / count);
    }
}
