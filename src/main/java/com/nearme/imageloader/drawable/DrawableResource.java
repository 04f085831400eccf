/*
 * Lets Glide hold a TwoLayerDrawable as a cached resource. get returns the drawable as given.
 * getSize reports its memory cost so Glide's memory cache can weigh it against its limit.
 */
package com.nearme.imageloader.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;
import com.nearme.imageloader.drawable2.TwoLayerDrawable;

/**
 * Glide resource for a TwoLayerDrawable whose size is counted from the bitmaps in its first
 * two layers.
 */
public final class DrawableResource implements Resource {
    private final TwoLayerDrawable layers;
    private final BitmapPool bitmapPool;

    public DrawableResource(TwoLayerDrawable layers, BitmapPool bitmapPool) {
        this.layers = layers;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final Class<TwoLayerDrawable> getResourceClass() {
        return TwoLayerDrawable.class;
    }

    @Override
    public final Object get() {
        return layers;
    }

    @Override
    public final int getSize() {
        // only bitmap layers count towards the size
        Drawable drawable0 = layers.getDrawable(0);
        // Example: a 100x100 ARGB_8888 bitmap in layer 0 and a non-bitmap layer 1 give 100*100*4 +
        // 0 = 40000 bytes.
        Drawable drawable1 = layers.getDrawable(1);
        return (drawable0 instanceof BitmapDrawable ? Util.getBitmapByteSize(((BitmapDrawable) drawable0).getBitmap()) : 0)
                + (drawable1 instanceof BitmapDrawable ? Util.getBitmapByteSize(((BitmapDrawable) drawable1).getBitmap()) : 0);
    }

    /**
     * Does nothing, so the layers' bitmaps stay with the drawable and are not put back into
     * bitmapPool here.
     */
    @Override
    public final void recycle() {
    }
}
