/*
 * A LayerDrawable with two layers, the first drawn beneath the second.
 */
package com.nearme.imageloader.drawable2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * 两层叠加的drawable，缺失的bitmap以透明色代替
 */
public class TwoLayerDrawable extends LayerDrawable {

	public TwoLayerDrawable(Drawable[] layers) {
		super(layers);
	}

	public TwoLayerDrawable(Bitmap from, Bitmap to) {
		// A null bitmap becomes ColorDrawable(0), a fully transparent layer, so both slots always
		// hold a drawable.
		this(new Drawable[] { from == null ? new ColorDrawable(0) : new BitmapDrawable(from),
				to == null ? new ColorDrawable(0) : new BitmapDrawable(to) });
	}

}
