package com.nearme.imageloader.processor;

import android.graphics.Bitmap;

/**
 * Work done on a loaded bitmap before it is handed on (drawing it into another picture, etc.).
 */
public abstract class BitmapProcessor {

    /**
     * Returns the bitmap to use instead of the loaded one, or null when processing failed.
     */
    public abstract Bitmap process(Bitmap bitmap);
}
