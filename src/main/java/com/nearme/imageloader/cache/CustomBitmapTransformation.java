/*
 * Adapts an image processor from the library's own transform package into a Glide bitmap
 * transformation. Glide calls transform, which hands the bitmap to the processor. Equality,
 * hashing and the disk cache key all follow from the processor's own equals and hashCode, so two
 * wrappers of equal processors share cached results.
 */
package com.nearme.imageloader.cache;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.nearme.imageloader.transform.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class CustomBitmapTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

  /**
   * Fixed prefix written first into every disk cache key, so these keys differ from those of other
   * transformation types.
   */
  private static final byte[] keyBytes = "com.nearme.imageloader.impl.CustomBitmapTransformation"
      .getBytes(CHARSET);

  private BitmapTransformation processor;

  public CustomBitmapTransformation(BitmapTransformation processor) {
    this.processor = processor;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // The pool and the target size are not passed on, so the processor alone decides the output
    // bitmap. A null processor returns the input unchanged.
    if (processor != null) {
      return processor.transform(toTransform);
    } else {
      return toTransform;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof CustomBitmapTransformation) {
      BitmapTransformation p = ((CustomBitmapTransformation) obj).processor;
      return processor == null ? p == null : processor.equals(p);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Every wrapper with a null processor hashes to 0 and compares equal to every other such
    // wrapper.
    return processor != null ? processor.hashCode() : 0;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(keyBytes);

    // the processor's hash code tells apart keys of different processors
    messageDigest.update(ByteBuffer.allocate(4).putInt(hashCode()).array());
  }
}
