package com.nearme.themespace.util.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The two main colours of a picture: the primary colour covers the most of it, the secondary
 * the most of the rest among colours clearly different from the primary. A colour that cannot
 * be found is -1. The picture is read scaled down, and the colours are found off the main thread.
 */
public class Palette {

    public interface OnGeneratedListener {
        void onGenerated(@NonNull Palette palette);
    }

    /** No colour. */
    public static final int NO_COLOR = -1;

    private static final int SAMPLE_SIDE = 64;
    /** Colours closer than this (summed over R, G and B) count as one for the secondary colour. */
    private static final int MIN_DISTANCE = 96;

    private final Bitmap bitmap;
    private int primaryColor = NO_COLOR;
    private int secondaryColor = NO_COLOR;

    protected Palette(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Palette from(Bitmap bitmap) {
        return new Palette(bitmap);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    /** Finds the colours now, on the calling thread. */
    public Palette generate() {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return this;
        }
        Bitmap sample = Bitmap.createScaledBitmap(bitmap, Math.min(SAMPLE_SIDE, bitmap.getWidth()),
                Math.min(SAMPLE_SIDE, bitmap.getHeight()), true);
        int[] pixels = new int[sample.getWidth() * sample.getHeight()];
        sample.getPixels(pixels, 0, sample.getWidth(), 0, 0, sample.getWidth(), sample.getHeight());
        if (sample != bitmap) {
            sample.recycle();
        }
        // Pixels fall into buckets of 4 bits per channel; a bucket's colour is its average.
        Map<Integer, long[]> buckets = new HashMap<>();
        for (int pixel : pixels) {
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            int key = ((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4);
            long[] sum = buckets.get(key);
            if (sum == null) {
                sum = new long[4];
                buckets.put(key, sum);
            }
            sum[0] += r;
            sum[1] += g;
            sum[2] += b;
            sum[3]++;
        }
        long[] first = null;
        for (long[] sum : buckets.values()) {
            if (first == null || sum[3] > first[3]) {
                first = sum;
            }
        }
        if (first == null) {
            return this;
        }
        primaryColor = average(first);
        long[] second = null;
        for (long[] sum : buckets.values()) {
            if (distance(average(sum), primaryColor) >= MIN_DISTANCE && (second == null || sum[3] > second[3])) {
                second = sum;
            }
        }
        if (second != null) {
            secondaryColor = average(second);
        }
        return this;
    }

    /** Finds the colours off the main thread and hands them to the listener on it. */
    public void generate(final OnGeneratedListener listener) {
        new AsyncTask<Void, Void, Palette>() {
            @Override
            protected Palette doInBackground(Void... params) {
                return generate();
            }

            @Override
            protected void onPostExecute(Palette palette) {
                listener.onGenerated(palette);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static int average(long[] sum) {
        return Color.rgb((int) (sum[0] / sum[3]), (int) (sum[1] / sum[3]), (int) (sum[2] / sum[3]));
    }

    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }
}
