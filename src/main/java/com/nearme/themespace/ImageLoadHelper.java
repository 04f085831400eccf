/*
 * Turns the pages' ImageOptions into the loader's LoadImageOptions and hands each request to
 * ImageLoaderHelper. Every view-bound variant, whether by URL, file path, resource id or fragment,
 * ends in the string-URL loadImage, which tells the listener the load started and then shows the
 * picture. preloadImage only fills the caches, and the three-argument loadImage returns its result
 * on the calling thread. toLoadOptions is the one place the options are mapped, so a new option
 * has to be copied there to reach the loader.
 */
package com.nearme.themespace;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.ImageLoadListener;
import com.nearme.imageloader.base.LoadCallback;

import java.io.File;

/**
 * Loads pictures into views with the {@link ImageOptions} the pages build: the options are
 * handed to the app's image loader ({@link ImageLoaderHelper}) as {@link LoadImageOptions}.
 */
public final class ImageLoadHelper {

    private ImageLoadHelper() {
    }

    public static void loadImage(String url, ImageView imageView, ImageOptions options) {
        // The listener hears onLoadingStarted here, before the load is handed on; the outcome
        // arrives later through the callback that toLoadOptions wraps around the same listener.
        if (options != null && options.getListener() != null) {
            options.getListener().onLoadingStarted(url);
        }
        ImageLoaderHelper.loadAndShowImage(url, imageView, toLoadOptions(options));
    }

    /** For a view of the fragment; the load is the same. */
    public static void loadImage(Fragment fragment, String url, ImageView imageView, ImageOptions options) {
        loadImage(url, imageView, options);
    }

    public static void load(String url, ImageView imageView, ImageOptions options) {
        loadImage(url, imageView, options);
    }

    public static void displayImage(String url, ImageView imageView, ImageOptions options) {
        loadImage(url, imageView, options);
    }

    public static void loadAndShowImage(String url, ImageView imageView, ImageOptions options) {
        loadImage(url, imageView, options);
    }

    public static void loadFile(String path, ImageView imageView, ImageOptions options) {
        loadImage(Uri.fromFile(new File(path)), imageView, options);
    }

    public static void loadResource(int resId, ImageView imageView, ImageOptions options) {
        Context context = imageView.getContext();
        // The resource is addressed as an android.resource URL with the view's package and the
        // numeric id, so the loader resolves it the same way as a remote URL.
        loadImage(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId,
                imageView, options);
    }

    /** Loads the picture into the caches only, so that it shows at once later. */
    public static void preloadImage(Context context, String url, ImageOptions options) {
        ImageLoaderHelper.loadImage(context, url, toLoadOptions(options));
    }

    /** Loads the picture on the calling thread, as an object of the given class (a Bitmap...). */
    public static Object loadImage(String url, ImageOptions options, Class resultClass) {
        return ImageLoaderHelper.loadImageSync(url, toLoadOptions(options), resultClass);
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        // A null config falls back to ARGB_8888, four bytes per pixel, so a 100 by 100 bitmap
        // takes 40,000 bytes.
        return Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
    }

    private static void loadImage(Uri uri, ImageView imageView, ImageOptions options) {
        loadImage(uri.toString(), imageView, options);
    }

    static LoadImageOptions toLoadOptions(ImageOptions options) {
        LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder();
        // With no options the loader's defaults apply and no listener is attached.
        if (options == null) {
            return builder.build();
        }
        // A side that is not positive is passed as -1; for example width 300 and height 0 give an
        // override of 300 by -1. When both sides are 0 or less, no override size is set.
        if (options.getWidth() > 0 || options.getHeight() > 0) {
            builder.setOverrideSize(options.getWidth() > 0 ? options.getWidth() : -1,
                    options.getHeight() > 0 ? options.getHeight() : -1);
        }
        if (options.getDefaultImageRes() != 0) {
            builder.setDefaultImageResId(options.getDefaultImageRes());
        }
        builder.setUrlOriginal(options.isOriginalUrl());
        builder.setAllowFadeInAnim(options.isAnimate());
        if (options.getCacheKey() != null) {
            builder.setSignature(options.getCacheKey());
        }
        if (options.getCornerOptions() != null) {
            builder.setCornerOptions(options.getCornerOptions());
        }
        // Only the first transformation in the list is passed to the loader; any others are not.
        if (!options.getTransformations().isEmpty()) {
            builder.setTransformOptions(options.getTransformations().get(0));
        }
        final ImageLoadListener listener = options.getListener();
        if (listener != null) {
            // The loader's callback forwards success and failure to the listener and returns the
            // listener's answer.
            builder.setLoadListener(new LoadCallback() {
                @Override
                public boolean onBitmapLoaded(String url, Bitmap bitmap) {
                    return listener.onLoadingComplete(url, bitmap);
                }

                @Override
                public boolean onLoadFailed(String url, Exception e) {
                    return listener.onLoadingFailed(url, e);
                }

                @Override
                public void onFinish() {
                    // The listener was told the outcome by one of the two calls above.
                }
            });
        }
        return builder.build();
    }
}
