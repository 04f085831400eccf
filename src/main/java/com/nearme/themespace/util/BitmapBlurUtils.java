/*
 * Blurs bitmaps on a small shared thread pool and falls back to a single-threaded blur when the
 * pool cannot take the work. The pool has no core threads and hands tasks over through a
 * SynchronousQueue, so a submission is rejected when all threads are busy instead of waiting.
 * cacheBitmap stores results in the app's bitmap cache under a key made by joining the key and the
 * path.
 */
package com.nearme.themespace.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nearme.cache.BitmapCache;
import com.nearme.cache.ImageCacheProvider;
import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BitmapBlurUtils {
    /**
     * For example, on a device with 8 cores this is 3, and on a device with 2 cores it is 2. The
     * same number caps the pool and is passed to the blur.
     */
    private static final int maxThreads = Math.min(3, Runtime.getRuntime().availableProcessors());
    /**
     * Idle threads exit after 60 seconds. Because the queue holds nothing, a busy pool rejects new
     * work with RejectedExecutionException under the default policy.
     */
    private static final ExecutorService blurExecutor = new ThreadPoolExecutor(0, maxThreads, 60L, TimeUnit.SECONDS, new SynchronousQueue());

    public static Bitmap blurBitmap(Bitmap input) {
        try {
            return BlurProcessor.blur(blurExecutor, input, maxThreads);
        } catch (Throwable e) {
            TSpaceLog.logInfo("blur", "JavaBlurProcess blur exception:" + e.getMessage() + " isForIcon:false");
            e.printStackTrace();
            // Fall back to the single-threaded blur when the pool could not run the task
            if ((e instanceof RejectedExecutionException) || (e instanceof InterruptedException)) {
                try {
                    return BlurProcessor.simpleBlur(input);
                } catch (Throwable e2) {
                    TSpaceLog.logInfo("blur", "JavaBlurProcess simple blur exception:" + e2.getMessage() + " isForIcon:false");
                    e2.printStackTrace();
                    return null;
                }
            }
            return null;
        }
    }

    public static void cacheBitmap(String key, String path, Bitmap bitmap) {
        // A null key or an empty path stores nothing. Otherwise the cache key is key + path, for
        // example "blur" + "/a.png" gives "blur/a.png".
        if (key == null || TextUtils.isEmpty(path)) {
            return;
        }
        ImageCacheProvider provider = (ImageCacheProvider) ComponentManager.getInstance(AppUtil.getAppContext()).getComponent("cache");
        BitmapCache cache = provider.getBitmapCache();
        if (cache != null) {
            if (bitmap == null) {
                cache.get(key + path);
                return;
            }
            // Only a non-null bitmap is ever stored.
            cache.put(key + path, bitmap);
        }
    }
}
