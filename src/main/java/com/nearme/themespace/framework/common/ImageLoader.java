/*
 * Sends image display and load requests to one shared ImageLoaderEngine component. Every entry
 * point follows the same order: it rejects a null ImageOptions with IllegalArgumentException,
 * fetches the engine on first use, then passes the URI or resource id, the target view or context
 * and the options straight to the matching engine method.
 */
package com.nearme.themespace.framework.common;

import android.content.Context;
import android.widget.ImageView;

import com.nearme.ComponentManager;
import com.nearme.imageloader.ImageLoaderEngine;
import com.nearme.imageloader.ImageOptions;

/**
 * The engine is looked up lazily from ComponentManager under "imageloader" and reused for the life of
 * the process. Only the first caller's context is used for that lookup. The check-then-set is not
 * synchronized.
 */
public class ImageLoader {
    /**
     * Null until the first call. The cast assumes the component registered under imageloader is an
     * ImageLoaderEngine; any other type throws ClassCastException.
     */
    private static ImageLoaderEngine sImageLoader = null;

    /**
     * The private constructor leaves static calls as the only way to use the class.
     */
    private ImageLoader() {

    }

    public static void loadAndShowImage(Context context, String uri,
                                        ImageView imageView, ImageOptions loadImageOptions) {
        // The options check comes before the lookup, so a call with null options never sets the
        // engine.
        if (loadImageOptions == null) {
            throw new IllegalArgumentException("loadAndShowImage, loadImageOptions must not be null");
        }
        if (sImageLoader == null) {
            sImageLoader = (ImageLoaderEngine) ComponentManager.getInstance(context).getComponent("imageloader");
        }
        sImageLoader.displayImage(uri, imageView, loadImageOptions);
    }

    public static void loadImage(Context context, String uri,
                                 ImageOptions loadImageOptions) {
        if (loadImageOptions == null) {
            throw new IllegalArgumentException("loadImage, loadImageOptions must not be null");
        }
        if (sImageLoader == null) {
            sImageLoader = (ImageLoaderEngine) ComponentManager.getInstance(context).getComponent("imageloader");
        }
        sImageLoader.loadImage(context, uri, loadImageOptions);

    }


    /**
     * Returns whatever the engine's loadImageSync returns; clzDown is passed through unchanged.
     */
    public static Object loadImageSync(Context context, String uri, ImageOptions loadImageOptions, Class<?> clzDown) {
        if (loadImageOptions == null) {
            throw new IllegalArgumentException("loadImageSync, loadImageOptions must not be null");
        }
        if (sImageLoader == null) {
            sImageLoader = (ImageLoaderEngine) ComponentManager.getInstance(context).getComponent("imageloader");
        }
        return sImageLoader.loadImageSync(uri, loadImageOptions, clzDown);
    }

    public static void loadImageRes(Context context, int resId, ImageView imageView, ImageOptions loadImageOptions) {

        if (loadImageOptions == null) {
            throw new IllegalArgumentException("loadImageRes, loadImageOptions must not be null");
        }
        if (sImageLoader == null) {
            sImageLoader = (ImageLoaderEngine) ComponentManager.getInstance(context).getComponent("imageloader");
        }
        sImageLoader.displayImageRes(resId, imageView, loadImageOptions);
    }

}
