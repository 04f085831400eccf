/*
 * Holds one process-wide cache that applies a saturation color matrix to a bitmap. The result is
 * drawn into a reusable bitmap and canvas kept per height. The instance is created lazily with
 * double-checked locking. The Paint with its filter is built on the first saturate call, so later
 * calls with a different saturation keep the first value until clear() discards the instance.
 * clear recycles the pooled bitmaps and nulls the singleton, so the next getInstance builds a
 * fresh cache.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.SparseArray;

/**
 * 色彩饱和度缓存
 */
public class SaturatedBitmapCache {
    private volatile static SaturatedBitmapCache instance;

    private SaturatedBitmapCache() {
    }

    public static SaturatedBitmapCache getInstance() {
        // The volatile field lets the second check see a fully built instance published by another
        // thread.
        if (instance == null) {
            synchronized (SaturatedBitmapCache.class) {
                if (instance == null) {
                    instance = new SaturatedBitmapCache();
                }
            }
        }
        return instance;
    }

    // key:height  value:cachedBitmap
    private SparseArray<Bitmap> bitmapPool = new SparseArray<>();
    private SparseArray<Canvas> canvasPool = new SparseArray<>();
    private Bitmap cachedBitmap;
    private Canvas cachedCanvas;
    private Paint paint;

    public final Bitmap saturate(Bitmap bitmap, float blurSaturation) {
        // The pools are recreated here because clear() sets bitmapPool to null.
        if (bitmapPool == null) {
            bitmapPool = new SparseArray<>();
        }
        if (canvasPool == null) {
            canvasPool = new SparseArray<>();
        }
        // The filter is fixed at first use; the blurSaturation of any later call is ignored.
        if (paint == null) {
            paint = new Paint();
            ColorMatrix colorMa = new ColorMatrix();
            colorMa.setSaturation(blurSaturation);
            ColorMatrix colorMatrix = new ColorMatrix();
            // Concatenating onto an identity matrix yields the saturation matrix unchanged.
            colorMatrix.postConcat(colorMa);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(filter);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap cachedBitmap = bitmapPool.get(height);
        // Reuse needs the width to match as well. Otherwise a new bitmap and canvas replace the
        // pool entries for that height.
        if (cachedBitmap != null && cachedBitmap.getWidth() == width && cachedBitmap.getHeight() == height) {
            this.cachedBitmap = cachedBitmap;
            cachedCanvas = canvasPool.get(height);
        } else {
            this.cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            bitmapPool.put(height, this.cachedBitmap);
            Canvas canvas = new Canvas(this.cachedBitmap);
            canvasPool.put(height, canvas);
            this.cachedCanvas = canvas;

        }

        // Covers a reused bitmap for which no canvas is stored under its height.
        if (cachedCanvas == null && this.cachedBitmap != null) {
            cachedCanvas = new Canvas(this.cachedBitmap);
        }
        // Clearing to transparent keeps pixels from an earlier input from showing through
        // translucent areas.
        this.cachedBitmap.eraseColor(0);
        cachedCanvas.drawBitmap(bitmap, 0, 0, paint);
        return this.cachedBitmap;
    }


    public final void clear() {
        // The most recent bitmap is also in the pool; the isRecycled check in the loop skips it
        // there.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (bitmapPool != null) {
            int key = bitmapPool.size();
            Bitmap bitmap;
            for (int i = 0; i < key; i++) {
                bitmap = bitmapPool.valueAt(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        if (bitmapPool != null) {
            bitmapPool.clear();
            bitmapPool = null;
        }
        // Later getInstance calls then build a new cache with a new Paint, so a different
        // saturation can take effect.
        if (instance != null) {
            instance = null;
        }
    }

}
