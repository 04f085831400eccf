package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.graphics.Bitmap;

/**
 * The last blurred picture and the factor it was scaled down by.
 */
final class BlurResult {

    private Bitmap bitmap;
    private int downsampleFactor;

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void setDownsampleFactor(int downsampleFactor) {
        this.downsampleFactor = downsampleFactor;
    }
}
