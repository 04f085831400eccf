/*
 * Listener for one image load by URL: a bitmap or a failure, plus a separate finish notice.
 */
package com.nearme.imageloader.base;

import android.graphics.Bitmap;

public interface LoadCallback {

    /**
     * 设置回调图片
     */
    boolean onBitmapLoaded(String url, Bitmap bitmap);

    /**
     * 设置回调失败
     */
    boolean onLoadFailed(String url, Exception e);

    void onFinish();
}
