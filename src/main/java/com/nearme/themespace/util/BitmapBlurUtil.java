package com.nearme.themespace.util;

import android.graphics.Bitmap;

/** The blur of {@link BitmapBlurUtils} under the name these callers use. */
public class BitmapBlurUtil {

    /** A blurred copy of the picture; null when it cannot be blurred. */
    public static Bitmap blur(Bitmap input) {
        return BitmapBlurUtils.blurBitmap(input);
    }
}
