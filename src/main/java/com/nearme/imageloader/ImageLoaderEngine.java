package com.nearme.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * The image loader component ("imageloader") driven by ImageOptions.
 */
@DoNotProGuard
public interface ImageLoaderEngine {

    /** Loads the image at uri and shows it in the view. */
    void displayImage(String uri, ImageView imageView, ImageOptions options);

    /** Loads the image at uri into the caches without showing it. */
    void loadImage(Context context, String uri, ImageOptions options);

    /** Loads the image at uri on the calling thread as an object of the given class (Bitmap, Drawable, File). */
    Object loadImageSync(String uri, ImageOptions options, Class<?> clazz);

    /** Shows the drawable resource in the view with the options' size, corners and transformations. */
    void displayImageRes(int resId, ImageView imageView, ImageOptions options);
}
