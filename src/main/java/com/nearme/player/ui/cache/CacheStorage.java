package com.nearme.player.ui.cache;

import android.content.Context;

import java.io.File;

/**
 * Where played videos are cached: a folder in the app's external cache, or its internal cache
 * when there is no external storage.
 */
public final class CacheStorage {
    private static final String DIR_NAME = "video-cache";

    private CacheStorage() {
    }

    public static File get(Context context) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
