/*
 * Base bitmap transform that returns its input unchanged; equality and hash depend only on the
 * runtime class, so two instances of one class compare equal.
 */
package com.nearme.imageloader.transform;

import android.graphics.Bitmap;

/**
 * Bitmap类型的图形变换基类
 * 
 */
public class BitmapTransformation {

	/**
	 * 对Bitmap进行变换，默认直接返回原图
	 */
	public Bitmap transform(Bitmap bitmap) {
		return bitmap;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BitmapTransformation)) {
			return false;
		}
		BitmapTransformation bt = (BitmapTransformation) o;
		return this.getClass().toString().equals(bt.getClass().toString());
	}

	@Override
	public int hashCode() {
		return this.getClass().toString().hashCode();
	}

}
