/*
 * Gets a listener load's bitmap, or onLoadFailed, also when no loader is installed.
 */
package com.heytap.usercenter.accountsdk.imageload;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onResourceReady(Bitmap bitmap);

    void onLoadFailed();
}
