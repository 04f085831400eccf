/*
 * Loads a remote image into an ImageView through ImageLoaderHelper, optionally with rounded
 * corners. loadRoundedImage turns a four-entry radii array into a corner bitmask and one integer
 * radius. It then passes them to loadImageInternal, which builds the loader options, picks the
 * placeholder and forces FIT_XY scaling.
 */
package com.nearme.themespace.util;

import android.widget.ImageView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;

public final class ImageLoadUtil {


    /**
     * The placeholder depends on the id and radius: with no id (-1) and no rounding it is the
     * transparent drawable, with no id but rounding none is set, and any other id is used as
     * given. Corner options are built on every call but attached only when the radius is positive.
     */
    private static void loadImageInternal(String url, ImageView imageView, int defaultImageId,
                                          int width, int height, int radius, int shape) {
        CornerOptions cornerOptions = new CornerOptions
                .CornerOptionsBuilder(radius)
                .setShape(shape).build();
        LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                .setOverrideSize(width, height)
                .setAllowFadeInAnim(true);
        if (defaultImageId == -1 && radius <= 0) {
            builder.setDefaultImageResId(R.drawable.transparent);
        } else if (defaultImageId != -1) {
            builder.setDefaultImageResId(defaultImageId);
        }

        if (radius > 0) {
            builder.setCornerOptions(cornerOptions);
        }
        LoadImageOptions options = builder.build();

        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        ImageLoaderHelper.loadAndShowImage(url, imageView, options);
    }

    /**
     * radii 需包含4个角的半径，全为0时不做圆角
     */
    public static void loadRoundedImage(String url, ImageView imageView, int defaultImageId,
                                        int width, int height, float[] radii) {
        // A null array, fewer than four entries or four zeros all load with radius 0 and shape 0,
        // so no corners are applied.
        if (radii == null || radii.length < 4 ||
                (radii[0] == 0 && radii[1] == 0 && radii[2] == 0 && radii[3] == 0)) {
            loadImageInternal(url, imageView, defaultImageId, width, height, 0, 0);
        } else {
            // 每个非零的角对应一个形状位，半径取最后一个非零值
            int shape = 0;
            float radius = 5;
            if (radii[0] != 0) {
                shape = shape | 1;
                radius = radii[0];
            }
            if (radii[1] != 0) {
                shape = shape | 2;
                radius = radii[1];
            }
            if (radii[2] != 0) {
                // Index 2 sets bit 8 and index 3 sets bit 4, not in index order. Example: radii
                // {6, 0, 0, 10} gives shape 1|4 = 5 and radius 10. A fractional 10.7 is cut to 10
                // by the int cast.
                shape = shape | 8;
                radius = radii[2];
            }
            if (radii[3] != 0) {
                shape = shape | 4;
                radius = radii[3];
            }
            loadImageInternal(url, imageView, defaultImageId,
                    width, height, (int) radius, shape);
        }
    }
}
