package com.nearme.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * Image Loader library
 */
@DoNotProGuard
public interface ImageLoader {

    /**
     * <p>
     * Loads the image and shows it in the image view.
     * <p>
     * The requested size(width && height) is taken from:
     * <ul>
     * <li>1. options.overrideWidth / overrideHeight when set</li>
     * <li>2. the size of imageView otherwise</li>
     * <li>3. the screen size if neither is positive</li>
     * </ul>
     *
     * @param uri       Load data uri
     * @param options   If null, the url is sized to the view
     * @param imageView view that shows the image
     */
    void loadAndShowImage(String uri, ImageView imageView, LoadImageOptions options);

    /**
     * Loads the image without showing it.
     *
     * @param uri     Load data uri
     * @param options load options
     */
    void loadImage(Context context, String uri, LoadImageOptions options);

    /**
     * Synchronously loads an image.
     *
     * @param uri      Load data uri
     * @param options  If null, default request options are used
     * @param imageClz image type to load
     * @return loaded image, or null on failure
     */
    Object loadImageSync(String uri, LoadImageOptions options, Class imageClz);

}
