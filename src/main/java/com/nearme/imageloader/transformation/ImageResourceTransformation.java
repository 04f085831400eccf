/*
 * Applies a bitmap transformation to an animated GIF drawable by transforming only its first
 * frame. That frame is wrapped in a BitmapResource and passed to the wrapped transformation. The
 * drawable is then told, through setFrameTransformation, to use the transformation and the
 * transformed first frame. The same resource is returned after being modified. Equality, hashing
 * and the disk cache key delegate entirely to the wrapped transformation, so wrappers around equal
 * transformations share cache entries.
 */
package com.nearme.imageloader.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;

/**
 * <p>对{@link BitmapResource}对象中的Bitmap变换提供了额外的支持
 */

public final class ImageResourceTransformation implements Transformation<GifDrawable> {
    private final Transformation<Bitmap> bitmapTransformation;

    public ImageResourceTransformation(Transformation<Bitmap> bitmapTransformation) {
        this.bitmapTransformation = Preconditions.checkNotNull(bitmapTransformation, "Argument must not be null");
    }

    @Override
    public Resource<GifDrawable> transform(Context context, Resource<GifDrawable> resource, int outWidth, int outHeight) {
        GifDrawable drawable = resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap firstFrame = drawable.getFirstFrame();

        // The Resource wrapper lets the Bitmap transformation run through its normal
        // Resource-based entry point using the shared pool.
        Resource<Bitmap> firstFrameResourceRef = new com.bumptech.glide.load.resource.bitmap.BitmapResource(firstFrame, bitmapPool);
        Resource<Bitmap> transformed = bitmapTransformation.transform(context, firstFrameResourceRef, outWidth, outHeight);
        // The wrapper is released only when the transformation returned a different resource; if
        // it returned the same one, the frame is still in use.
        if (!firstFrameResourceRef.equals(transformed)) {
            firstFrameResourceRef.recycle();
        }

        Bitmap firstFrameTransformed = transformed.get();
        //重新设置BitmapResource的第一帧图片为已变换的Bitmap资源
        drawable.setFrameTransformation(bitmapTransformation, firstFrameTransformed);

        // The incoming resource is returned, now holding the transformed frame, instead of a new
        // Resource.
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageResourceTransformation) {
            ImageResourceTransformation other = (ImageResourceTransformation) o;
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }
}
