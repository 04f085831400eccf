package com.heytap.usercenter.accountsdk.imageload;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the libraries' pictures with the image loader the host app installed; without one the
 * views keep what they show and listeners hear that the load failed.
 */
public class ImageLoadManager {

    private static volatile ImageLoadManager sInstance;

    private IImageLoad mImageLoad;

    public static ImageLoadManager getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoadManager();
                }
            }
        }
        return sInstance;
    }

    public void setInstall(IImageLoad imageLoad) {
        mImageLoad = imageLoad;
    }

    public void loadView(Context context, String url, int radius, ImageView imageView) {
        if (mImageLoad != null) {
            mImageLoad.loadView(context, url, radius, imageView);
        }
    }

    public void loadLister(Context context, String url, ImageLoadCallback callback) {
        if (mImageLoad != null) {
            mImageLoad.loadLister(context, url, callback);
        } else if (callback != null) {
            callback.onLoadFailed();
        }
    }
}
