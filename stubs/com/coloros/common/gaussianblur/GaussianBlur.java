// Stand-in for ColorOS's com.coloros.common.gaussianblur.GaussianBlur (a system library absent from android-all).
package com.coloros.common.gaussianblur;

import android.graphics.Bitmap;

/**
 * Blurs pictures: the picture is scaled by the given factor, then blurred with three box-blur
 * passes of the given radius in each direction, which come close to a Gaussian blur.
 */
public class GaussianBlur {

    private static final GaussianBlur INSTANCE = new GaussianBlur();

    public static GaussianBlur getInstance() {
        return INSTANCE;
    }

    /**
     * @param radius  the blur radius in pixels of the scaled picture
     * @param scale   the size of the result against the source (0 to 1]
     * @param recycle whether the source is recycled once blurred
     */
    public Bitmap generateGaussianBitmap(Bitmap source, int radius, float scale, boolean recycle) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        float factor = scale <= 0f || scale > 1f ? 1f : scale;
        int width = Math.max(1, Math.round(source.getWidth() * factor));
        int height = Math.max(1, Math.round(source.getHeight() * factor));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = Math.max(0, Math.min(radius, Math.max(width, height)));
        if (r > 0) {
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, r, true);
                boxBlur(buffer, pixels, width, height, r, false);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        if (scaled != source && scaled != result) {
            scaled.recycle();
        }
        if (recycle && source != result) {
            source.recycle();
        }
        return result;
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0;
            long red = 0;
            long green = 0;
            long blue = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] = (int) ((a / window) << 24 | (red / window) << 16
                        | (green / window) << 8 | (blue / window));
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
