/*
 * Lets an object hand out a Bitmap directly through getBitmap.
 */
package com.nearme.imageloader.drawable2;

import android.graphics.Bitmap;

/**
 * 可直接提供bitmap的对象
 */
public interface BitmapProvider {

	Bitmap getBitmap();
}
