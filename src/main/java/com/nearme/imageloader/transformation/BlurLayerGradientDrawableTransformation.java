/*
 * Overlays a gradient blur of the image on itself. transform takes the bitmap in layer 0 and
 * builds a FadeBitmapDrawable from it with the configured radius and direction. It then stacks the
 * original drawable and that layer into a new TwoLayerDrawable. equals, hashCode and the disk
 * cache key all use the same two fields, reversed and radius. Instances with equal settings
 * therefore share memory and disk cache entries.
 */
package com.nearme.imageloader.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;
import com.nearme.imageloader.base.FadeBitmapDrawable;
import com.nearme.imageloader.drawable.DrawableResource;
import com.nearme.imageloader.drawable2.TwoLayerDrawable;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class BlurLayerGradientDrawableTransformation implements Transformation<TwoLayerDrawable> {
    private boolean reversed = false;
    private int radius;

    private static final byte[] keyBytes = "com.nearme.imageloader.impl.transformation.BlurLayerGradientDrawableTransformation".getBytes(CHARSET);

    public BlurLayerGradientDrawableTransformation(boolean reversed, int radius) {
        this.reversed = reversed;
        this.radius = radius;
    }

    @Override
    public final Resource<TwoLayerDrawable> transform(Context context, Resource<TwoLayerDrawable> resource, int outWidth, int outHeight) {
        TwoLayerDrawable drawableWrapper = resource.get();
        Drawable drawable = drawableWrapper.getDrawable(0);

        // Only a bitmap layer 0 can be blurred. Any other drawable returns the incoming resource
        // unchanged.
        if (drawable instanceof BitmapDrawable) {
            Bitmap drawableBitmap = ((BitmapDrawable) drawable).getBitmap();
            FadeBitmapDrawable blurLayer = new FadeBitmapDrawable(drawableBitmap, radius, reversed);
            // The original drawable object is reused as the first layer rather than copied, with
            // the blur layer drawn above it.
            TwoLayerDrawable layers = new TwoLayerDrawable(new Drawable[]{drawable, blurLayer});
            return new DrawableResource(layers, Glide.get(context).getBitmapPool());
        } else {
            return resource;
        }
    }

    @Override
    public final int hashCode() {
        return Util.hashCode("com.nearme.imageloader.impl.transformation.BlurLayerGradientDrawableTransformation".hashCode(),
                Util.hashCode(reversed, radius));
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof BlurLayerGradientDrawableTransformation) {
            BlurLayerGradientDrawableTransformation other = (BlurLayerGradientDrawableTransformation) o;
            return reversed == other.reversed && radius == other.radius;
        } else {
            return false;
        }
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        digest.update(keyBytes);
        // Each field is written as 4 big-endian bytes after the fixed prefix. For example, radius
        // 25 with reversed true adds 00 00 00 19 and then 00 00 00 01.
        digest.update(ByteBuffer.allocate(4).putInt(radius).array());
        int n = reversed ? 1 : 0;
        digest.update(ByteBuffer.allocate(4).putInt(n).array());
    }
}
