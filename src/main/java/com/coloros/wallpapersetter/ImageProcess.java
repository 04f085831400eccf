/*
 * Chooses a text color for a region of a bitmap. checkArguments requires a present, unrecycled
 * bitmap that contains the rect, and invalid input returns WHITE without a native call. Otherwise
 * calculateTextColorNative returns values read by red, green and blue position, and checkWhite
 * turns them into WHITE or BLACK. The same library also supplies the brightness and bitmap-saving
 * methods.
 */
package com.coloros.wallpapersetter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

public class ImageProcess {
    private static final String TAG = BaseUtils.HEAD_TAG + "ImageProcess";
    private static final boolean DEBUG = BaseUtils.DEBUG;
    public static final int WHITE = 0xFFFFFFFF;
    public static final int BLACK = 0xFF676767;
    private static final int VALIDITY_R = 180;
    private static final int VALIDITY_G = 180;
    private static final int VALIDITY_B = 180;
    public static final int BRIGHT_WALLPAPER_BRIGHTNESS = 600;
    public static final int POSITION_R = 0;
    public static final int POSITION_G = 1;
    public static final int POSITION_B = 2;

    static {
        // The library loads once when the class initializes, and every native method here depends
        // on it. A failed load leaves the class unusable.
        System.loadLibrary("coloros_image_process");
    }

    public static int calculateTextColor(Bitmap bitmap, Rect rect, int threshold) {
        int color[] = { 255, 255, 255 };
        int textColor = WHITE;

        if (!checkArguments(bitmap, rect)) {
            return WHITE;
        }

        color = calculateTextColorNative(bitmap, rect.left, rect.top, rect.right, rect.bottom,
                threshold);

        if (checkWhite(color)) {
            textColor = WHITE;
        } else {
            textColor = BLACK;
        }
        return textColor;
    }

    private static boolean checkArguments(Bitmap bitmap, Rect rect) {
        if (bitmap == null || bitmap.isRecycled() || rect == null) {
            if (DEBUG) {
                Log.w(TAG, "Arguments illegal, bitmap or rect useless.");
                Log.w(TAG, "Arguments illegal, do nothing about calculate, we will return Default Color.");
            }
            return false;
        }
        Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Edges may touch: rect (0, 0, width, height) passes, but extending one pixel past the
        // right or bottom edge fails.
        if (!bitmapRect.contains(rect)) {
            if (DEBUG) {
                Log.w(TAG, "Arguments illegal, rect isn't in bitmap's region.");
                Log.w(TAG, "Arguments illegal, do nothing about calculate, we will return Default Color.");
            }
            return false;
        }
        return true;
    }

    private static boolean checkWhite(int[] color) {
        // WHITE is chosen when red and green are both below 180, or when the three channels sum
        // below 600. For example, (200, 150, 240) fails the first test but sums to 590, giving
        // WHITE. (200, 200, 210) sums to 610, giving BLACK.
        if ((color[POSITION_R] < VALIDITY_R && color[POSITION_G] < VALIDITY_G)
                || (color[POSITION_R] + color[POSITION_G] + color[POSITION_B] < BRIGHT_WALLPAPER_BRIGHTNESS)) {
            return true;
        }
        return false;
    }

    public static native int getBitmapBrightnessValue(Bitmap bitmap);

    public static native int getBitmapBrightnessValue(Bitmap bitmap, int left, int top, int right, int bottom);

    public static native int getBitmapBrightnessValue(int[] bitmapBuffer, int width, int height, int left, int top, int right,int bottom);

    public static native boolean saveBitmap(Bitmap bitmap, String path);

    public static native int[] calculateTextColorNative(Bitmap bitmap, int left, int top, int right,
            int bottom, int threshold);
}
