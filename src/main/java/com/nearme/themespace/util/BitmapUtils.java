/*
 * Decodes, downscales, saves and transforms bitmaps. Decoding runs in two passes: a bounds-only
 * pass fills outWidth and outHeight, calculateInSampleSize turns them into a subsampling factor,
 * and a second pass decodes the pixels. loadOrDownloadBitmap and decodeBitmapSafely build on that
 * pass, the former first downloading into the target file when it is absent or empty. Save helpers
 * write through FileOutputStream and swallow I/O errors, and DrawableOverlayTransform plugs into
 * the image loader's transformation chain to paint a drawable over a loaded image.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.HttpUrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

    /**
     * True only for an existing file whose decoded width is positive and at least its height, so
     * squares count as landscape; e.g. 1920x1080 gives true, 1080x1920 false. An empty path, a
     * missing file or a file that fails to decode (width not positive) gives false.
     */
    public static boolean isLandscapeImage(String path) {
        boolean retVal = true;
        if (StringUtil.isEmpty(path)) {
            retVal = false;
        } else if (!new File(path).exists()) {
            retVal = false;
        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode: fills outWidth and outHeight without allocating pixels, so
                // even large images are cheap to measure.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;
                int width = options.outWidth;
                int height = options.outHeight;
                if (width > 0 && width >= height) {
                    retVal = true;
                } else {
                    retVal = false;
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while measuring is reported as not landscape rather than
                // thrown.
                retVal = false;
                System.gc();
            }
        }

        return retVal;
    }

    /**
     * Takes the smaller of the two ratios, rounded, so the side that needs less shrinking decides;
     * e.g. a 4000x3000 image for 1000x1000 gives ratios 4 and 3 and returns 3. An image under
     * about half the requested size rounds to 0, which BitmapFactory treats as 1, and the decoder
     * lowers other values to a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth,
                                            float reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize;
        final float heightRatio = height / reqHeight;
        final float widthRatio = width / reqWidth;

        inSampleSize = Math.round(Math.min(heightRatio, widthRatio));

        return inSampleSize;
    }

    public static Bitmap loadScaledBitmap(String filePath, float reqWidth, float reqHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // Must be reset before the second pass, otherwise the second decodeFile would again
            // fill only the bounds and return no pixels.
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError leaves bitmap null, so callers get null for both a decode
            // failure and a lack of memory.
            System.gc();
        }
        return bitmap;
    }

    /**
     * Returns the downloaded Bitmap. If one has already been cached, load and return the cached one.
     */
    public static Bitmap loadOrDownloadBitmap(Context context, String url, String filePath,
                                              int reWidth, int reHeight) {
        // Only this null check uses context; the download itself goes through HttpUrlHelper.
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        HttpUrlHelper httpHelper = new HttpUrlHelper();
        InputStream inputStream = null;
        try {
            File file = new File(filePath);
            // A zero-length file counts as absent, so an earlier empty write is downloaded again;
            // any non-empty file is decoded as the cached image.
            if (!file.exists() || file.length() == 0) {
                inputStream = httpHelper.fetchStream(url);
                if (inputStream == null) {
                    return null;
                }

                // Passes the response content length to the writer; a false result returns null
                // before any decoding.
                if (!SafeFileWriter.writeStreamToFile(filePath, inputStream,
                        httpHelper.getContentLength())) {
                    return null;
                }
            }
            bitmap = BitmapUtils.loadScaledBitmap(filePath, reWidth, reHeight);
        } catch (Exception e) {
            // Any exception during download, write or decode yields null; the finally block still
            // closes the stream.
            bitmap = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static Bitmap decodeBitmapSafely(String filePath, int reWidth, int reHeight) {
        Bitmap bitmap = null;
        try {
            // loadScaledBitmap already returns null on OutOfMemoryError; this wrapper also turns
            // runtime exceptions into null.
            bitmap = BitmapUtils.loadScaledBitmap(filePath, reWidth, reHeight);
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void saveBitmapAsPng(Bitmap bitmap, String path) {
        if (bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                // PNG is lossless, so the quality value 100 has no effect; failures are only
                // printed and the method returns nothing, so callers cannot see a failed save.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Exception pE) {
                pE.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception pE) {
                    }
                }
            }
        }
    }

    /** A round copy of the bitmap's centre square, also saved as PNG to path (ImageDownloader keeps user photos so). */
    public static Bitmap createCircleBitmap(Bitmap source, String path) {
        // Side of the largest centred square; e.g. 300x200 gives 200.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        // The shader fills whatever shape is drawn with source pixels; anti-aliasing smooths the
        // circle edge, and the area outside the circle stays transparent in ARGB_8888.
        paint.setShader(new android.graphics.BitmapShader(source, android.graphics.Shader.TileMode.CLAMP,
                android.graphics.Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(output);
        // Shifts the canvas so the source's centre square lands at the origin: for 300x200 the
        // shift is (-50, 0), and the circle drawn at the source centre (150,100) with radius 100
        // appears at (100,100), filling the 200x200 output.
        canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
        saveBitmapAsPng(output, path);
        return output;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat fmt) {
        if (bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream out = null;
            try {
                File file = new File(path);
                // An existing file is deleted first; a failed delete is only logged, and the
                // stream below still overwrites the file.
                if (file.exists()) {
                    if (!file.delete()) {
                        TSpaceLog.logToFile("BitmapUtils", "bitmapToFile, file.delete fails");
                    }
                }
                out = new FileOutputStream(path);
                bitmap.compress(fmt, 100, out);
                out.flush();
                // True means compress and flush finished without throwing; any exception falls
                // through to false.
                return true;
            } catch (Exception pE) {
                pE.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception pE) {
                        pE.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Image-loader transformation that paints one BitmapDrawable, stretched, over the source; any
     * other drawable type is ignored, and the transform then passes the source through.
     */
    public static final class DrawableOverlayTransform extends BitmapTransformation {

        private BitmapDrawable overlayDrawable;

        public DrawableOverlayTransform(final Drawable overlayDrawable) {
            if (overlayDrawable instanceof BitmapDrawable) {
                this.overlayDrawable = (BitmapDrawable) overlayDrawable;
            }
        }

        @Override
        public Bitmap transform(final Bitmap source) {
            if (overlayDrawable == null) {
                return source;
            }

            // Copies the overlay into a mutable ARGB_8888 bitmap and scales it to the source size
            // without filtering, so it covers the source exactly.
            final Bitmap tmp = overlayDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            final Bitmap overlay = Bitmap
                    .createScaledBitmap(tmp, source.getWidth(), source.getHeight(), false);
            // Draws on a mutable copy of the source, not on the source itself; the density is
            // copied so the result keeps the same display scaling.
            final Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            result.setDensity(source.getDensity());
            final Canvas canvas = new Canvas(result);
            canvas.drawBitmap(overlay, 0, 0, null);

            // The overlay is dropped after its first use, so later calls on the same instance
            // return the source unchanged.
            overlayDrawable = null;
            return result;
        }
    }

    /**
     * 从缓存池获取“肯定可以修改的bitmap”: a blank bitmap of the given size from Glide's pool
     */
    public static Bitmap obtainMutableBitmap(Bitmap source, int width, int height) {
        // source supplies only the Bitmap.Config; its pixels are never read.
        if (source == null) {
            return null;
        }
        Bitmap mutableBitmap = com.bumptech.glide.Glide.get(ThemeApp.appContext).getBitmapPool().get(width, height, source.getConfig());
        if (mutableBitmap != null) {
            // Returns a mutable copy of the pooled bitmap, in that bitmap's own config.
            return mutableBitmap.copy(mutableBitmap.getConfig(), true);
        }
        // When the pool gives nothing, a new bitmap of the requested size and the source's config
        // is created.
        return Bitmap.createBitmap(width, height, source.getConfig());
    }
}
