/*
 * Blurs a picture by repeated box-averaging. Each of three rounds averages every row from the
 * pixel array into a second buffer, then every column from the buffer back into the pixel array,
 * so the result always ends in the first array and a new bitmap is built from it. blur spreads
 * each round's lines over executor tasks and waits for them all before the next step starts;
 * simpleBlur does the same work on the caller's thread. The two arrays are private to each call,
 * so calls do not share state.
 */
package com.nearme.themespace.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Blurs pictures in Java: three box-blur passes along the rows and then along the columns, which
 * come close to a Gaussian blur. The rows (and then the columns) can be shared out among threads.
 */
public final class BlurProcessor {

    /** The blur radius in pixels. */
    private static final int RADIUS = 20;
    /**
     * Three rounds of a box blur give a close approximation of a Gaussian.
     */
    private static final int PASSES = 3;

    private BlurProcessor() {
    }

    /** Blurs input on up to threads tasks of executor; input itself is left as it is. */
    public static Bitmap blur(ExecutorService executor, Bitmap input, int threads)
            throws InterruptedException, ExecutionException {
        final int width = input.getWidth();
        final int height = input.getHeight();
        final int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        final int[] buffer = new int[pixels.length];
        // A thread count of zero or less still runs the work as one task.
        int parts = Math.max(1, threads);
        for (int pass = 0; pass < PASSES; pass++) {
            runParts(executor, parts, pixels, buffer, width, height, true);
            // Columns read what the row step just wrote, so the row tasks must all have finished
            // first, which runParts ensures.
            runParts(executor, parts, buffer, pixels, width, height, false);
        }
        return toBitmap(pixels, width, height);
    }

    /** Blurs input on the calling thread. */
    public static Bitmap simpleBlur(Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, 0, height, true);
            boxBlur(buffer, pixels, width, height, 0, width, false);
        }
        return toBitmap(pixels, width, height);
    }

    private static void runParts(ExecutorService executor, int parts, final int[] src, final int[] dst,
                                 final int width, final int height, final boolean horizontal)
            throws InterruptedException, ExecutionException {
        int lines = horizontal ? height : width;
        // Lines per task, rounded up: 1000 rows over 3 tasks gives a step of 334 and the ranges
        // 0-333, 334-667 and 668-999.
        int step = (lines + parts - 1) / parts;
        List<Future<?>> futures = new ArrayList<>();
        for (int start = 0; start < lines; start += step) {
            final int from = start;
            final int to = Math.min(lines, start + step);
            futures.add(executor.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    // Each task writes only its own lines of dst and only reads src, so the tasks
                    // never write the same element.
                    boxBlur(src, dst, width, height, from, to, horizontal);
                    return null;
                }
            }));
        }
        for (Future<?> future : futures) {
            // Waiting on every future keeps the next step from reading a half-written array; a
            // task's exception comes back here as an ExecutionException.
            future.get();
        }
    }

    /** One box-blur pass over the rows (or columns) from..to-1, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int from, int to, boolean horizontal) {
        int length = horizontal ? width : height;
        // A line shorter than the radius caps it: a 10-pixel line uses radius 10 and a window of
        // 21.
        int radius = Math.min(RADIUS, length);
        int window = radius * 2 + 1;
        for (int line = from; line < to; line++) {
            long a = 0;
            long red = 0;
            long green = 0;
            long blue = 0;
            // Clamped indices repeat the edge pixel, so the window always holds exactly window
            // values and dividing by window stays correct at the ends.
            for (int i = -radius; i <= radius; i++) {
                int p = src[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha in 0-255; a signed shift would carry the sign bit
                // of opaque pixels.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] = (int) ((a / window) << 24 | (red / window) << 16
                        | (green / window) << 8 | (blue / window));
                // Slides the window one pixel: the pixel at i-radius leaves and the one at
                // i+radius+1 enters, so each output pixel costs constant work.
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static Bitmap toBitmap(int[] pixels, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Row-major layout: for rows, line is y and i is x; for columns, line is x and i is y.
        return horizontal ? line * width + i : i * width + line;
    }
}
