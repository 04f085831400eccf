package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.graphics.Bitmap;

/**
 * A way of blurring a bitmap.
 */
interface BlurStrategy {

    Bitmap blur(Bitmap bitmap, boolean renderingMode, int downsampleFactor);

    /** Frees what the strategy holds; it is not used afterwards. */
    void release();
}
