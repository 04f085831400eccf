/*
 * Adds a second bitmap layer from a BitmapProvider behind a decoded image. It reads the bitmap
 * from layer 0 of the incoming TwoLayerDrawable. Then it builds a new TwoLayerDrawable pairing
 * that bitmap with the provider's bitmap. Equality, hash and disk cache key depend only on the
 * provider's class, not on the provider instance or the bitmap it returns. Two providers of the
 * same class therefore share cached results.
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
import com.nearme.imageloader.drawable.DrawableResource;
import com.nearme.imageloader.drawable2.BitmapProvider;
import com.nearme.imageloader.drawable2.TwoLayerDrawable;

import java.security.MessageDigest;

public final class BlurLayerDrawableTransformation implements Transformation<TwoLayerDrawable> {
    private final BitmapProvider bitmapProvider;

    private static final byte[] keyBytes = "com.nearme.imageloader.impl.transformation.BlurLayerDrawableTransformation".getBytes(CHARSET);

    public BlurLayerDrawableTransformation(BitmapProvider provider) {
        this.bitmapProvider = provider;
    }

    @Override
    public final Resource<TwoLayerDrawable> transform(Context context, Resource<TwoLayerDrawable> resource, int outWidth, int outHeight) {
        TwoLayerDrawable drawableWrapper = resource.get();
        Drawable drawable = drawableWrapper.getDrawable(0);

        // Only a bitmap in layer 0 can be paired. Any other drawable returns the incoming resource
        // untouched.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            Bitmap blurBitmap = null;
            // Without a provider the second layer is null, which gives the same one-layer shape
            // DrawableDecoder produces.
            if(bitmapProvider != null){
                blurBitmap =bitmapProvider.getBitmap();
            }
            TwoLayerDrawable layers = new TwoLayerDrawable(bitmap, blurBitmap);
            return new DrawableResource(layers, Glide.get(context).getBitmapPool());
        } else {
            return resource;
        }
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        digest.update(keyBytes);
        if(bitmapProvider != null){
            // Adds the provider's class string, such as "class com.x.MyProvider", encoded with the
            // platform default charset. No bytes are added when there is no provider.
            digest.update(bitmapProvider.getClass().toString().getBytes());
        }
    }

    @Override
    public final int hashCode() {
        // Combines a hash of the fixed name with the provider class hash, or 0 when there is none.
        // This matches equals, which also compares by class.
        return Util.hashCode("com.nearme.imageloader.impl.transformation.BlurLayerDrawableTransformation".hashCode(),
                bitmapProvider != null ? bitmapProvider.getClass().hashCode() : 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof BlurLayerDrawableTransformation) {
            BlurLayerDrawableTransformation other = (BlurLayerDrawableTransformation) o;
           BlurLayerDrawableTransformation o2 = other;
            // Two instances without a provider are equal. An instance with a provider never equals
            // one without.
            if(o2.bitmapProvider==null || bitmapProvider ==null){
                if(o2.bitmapProvider==null && bitmapProvider ==null){
                    return true;
                }else{
                    return false;
                }
            }
            // providers are equal when they are of the same class
            return o2.bitmapProvider.getClass().toString()
                    .equals(bitmapProvider.getClass().toString());
        } else {
            return false;
        }
    }
}
