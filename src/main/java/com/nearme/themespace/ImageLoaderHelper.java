/*
 * Static front for the image loader component. Each of the three calls rejects null options with
 * IllegalArgumentException. On first use it fetches the loader named imageloader from
 * ComponentManager with ThemeApp.appContext and caches it in a static field. It then forwards its
 * arguments unchanged.
 */
package com.nearme.themespace;

import android.content.Context;
import android.widget.ImageView;

import com.nearme.ComponentManager;
import com.nearme.imageloader.ImageLoader;
import com.nearme.imageloader.LoadImageOptions;

/**
 * {@link com.nearme.imageloader.ImageLoader}获取helper类
 */
public final class ImageLoaderHelper {

    /**
     * provider 'imageloader'
     */
    private static ImageLoader imageLoader;

    public static void loadAndShowImage(String aUri, ImageView aImageView, LoadImageOptions loadImageOptions) {
        if (loadImageOptions == null) {
            throw new IllegalArgumentException("loadAndShowImage, loadImageOptions must not be null");
        } else {
            if (imageLoader == null) {
                // Fetched only while the cached field is null; a component that is not an
                // ImageLoader fails here with ClassCastException.
                imageLoader = (ImageLoader) ComponentManager.getInstance(ThemeApp.appContext).getComponent("imageloader");
            }
            imageLoader.loadAndShowImage(aUri, aImageView, loadImageOptions);
        }
    }

    public static void loadImage(Context context, String aUri, LoadImageOptions loadImageOptions) {
        if (loadImageOptions == null) {
            throw new IllegalArgumentException("loadImage, loadImageOptions must not be null");
        } else {
            if (imageLoader == null) {
                imageLoader = (ImageLoader) ComponentManager.getInstance(ThemeApp.appContext).getComponent("imageloader");
            }
            // Takes the caller's Context for the load, while the lookup still uses the application
            // context.
            imageLoader.loadImage(context, aUri, loadImageOptions);
        }
    }

    public static Object loadImageSync(String aUri, LoadImageOptions loadImageOptions, Class aResultClass) {
        if (loadImageOptions == null) {
            throw new IllegalArgumentException("loadImageSync, loadImageOptions must not be null");
        } else {
            if (imageLoader == null) {
                imageLoader = (ImageLoader) ComponentManager.getInstance(ThemeApp.appContext).getComponent("imageloader");
            }
            // Returns the loader's result as Object; callers cast it to aResultClass.
            return imageLoader.loadImageSync(aUri, loadImageOptions, aResultClass);
        }
    }
}
