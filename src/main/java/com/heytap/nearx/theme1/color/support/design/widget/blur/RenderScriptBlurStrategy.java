/*
 * Blurs a bitmap with RenderScript's intrinsic blur, reusing output bitmaps and GPU allocations
 * across calls. The public blur ignores its mode and factor arguments and uses the radius from
 * blurOptions. Output bitmaps are cached by height. The input and output allocations are kept for
 * the last input size and rebuilt when that size changes. Allocation use and destruction share one
 * lock, so release cannot destroy them during a blur. The returned bitmap is overwritten by the
 * next blur of the same size.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.util.HashMap;

class RenderScriptBlurStrategy extends BaseBlurStrategy {

    private static final String TAG = "g";
    private final RenderScript renderScript;
    private final ScriptIntrinsicBlur blurScript;
    // Cache bitmap objects to not trigger gc effect for the animation
    private Bitmap outputBitmap;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    private int cachedWidth;
    private int cachedHeight;
    private final Object lock = new Object();
    // key:height  value:bitmap
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();


    public RenderScriptBlurStrategy(Context context, BlurOptions blurOptions) {
        super(blurOptions);

        renderScript = RenderScript.create(context);
        // U8_4 handles four 8-bit channels per pixel, matching the ARGB_8888 bitmaps this class
        // creates and expects.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    @Override
    public final Bitmap blur(Bitmap bitmapToBlur, boolean renderingMode, int downsampleFactor) {
        // renderingMode and downsampleFactor have no effect here.
        return blur(bitmapToBlur);
    }

    @Override
    public final void release() {
        super.release();
        synchronized (lock) {
            if (renderScript != null) {
                renderScript.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
            releaseAllocations();
        }
    }

    private Bitmap blur(Bitmap inputBitmap) {
        // Allocate memory if needed
        int bitmapWidth = inputBitmap.getWidth();
        int bitmapHeight = inputBitmap.getHeight();

        // The bitmap cache is read and written outside the lock; only the RenderScript work is
        // guarded.
        Bitmap cachedBitmap = bitmapCache.get(bitmapHeight);
        if (cachedBitmap != null && (cachedBitmap.getWidth() == bitmapWidth) && (cachedBitmap.getHeight() == bitmapHeight)) {
            outputBitmap = cachedBitmap;
        } else {

            outputBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888);
            bitmapCache.put(bitmapHeight, outputBitmap);
        }
        synchronized (lock) {
            // Allocations are sized from the input's type, so they are recreated whenever either
            // dimension changes.
            if (inputAllocation == null || cachedWidth != bitmapWidth
                    || cachedHeight != bitmapHeight) {
                cachedWidth = bitmapWidth;
                cachedHeight = bitmapHeight;
                releaseAllocations();

                inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap,
                        Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SCRIPT);
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            }
            inputAllocation.copyFrom(inputBitmap);
            // ScriptIntrinsicBlur accepts radii above 0 up to 25; the default of 16 lies within
            // that range.
            blurScript.setRadius(blurOptions.getRadius());
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            // Writes into the cached output bitmap, replacing whatever an earlier caller received
            // for this size.
            outputAllocation.copyTo(outputBitmap);
        }
        return outputBitmap;
    }

    /**
     * Both callers hold the lock while this runs. Fields are nulled so the next blur knows to
     * reallocate.
     */
    private void releaseAllocations() {
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
    }

}
