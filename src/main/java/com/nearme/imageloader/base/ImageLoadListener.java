package com.nearme.imageloader.base;

import android.graphics.Bitmap;

/**
 * Told when an image load starts, completes and fails. The url is the one being loaded.
 * The boolean results say whether the listener handled the image itself.
 */
public interface ImageLoadListener {

    void onLoadingStarted(String url);

    boolean onLoadingComplete(String url, Bitmap bitmap);

    boolean onLoadingFailed(String url, Exception e);
}
