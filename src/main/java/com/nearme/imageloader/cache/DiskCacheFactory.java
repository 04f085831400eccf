/*
 * Builds Glide's disk cache, choosing the cache folder only when build is called.
 * getCacheDirectory tries three places in order: app-specific external storage, then the internal
 * files folder, then a fixed path under /data/data. It then appends the cache name. build creates
 * that folder if needed and wraps it in a DiskLruCacheWrapper capped at maxSize.
 */
package com.nearme.imageloader.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

public final class DiskCacheFactory implements DiskCache.Factory {
    /**
     * Size limit handed to DiskLruCacheWrapper.create, 200 MiB in bytes.
     */
    private final long maxSize;
    private final DiskLruCacheFactory.CacheDirectoryGetter cacheDirectoryGetter;

    public DiskCacheFactory(final Context context) {
        this(context, "image_manager_disk_cache");
    }

    private DiskCacheFactory(final Context context, final String diskCacheName) {
        // The getter runs the directory lookup each time it is called, so storage state and
        // permission are checked when the cache is built, not when the factory is made.
        this(new DiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public final File getCacheDirectory() {
                return DiskCacheFactory.getCacheDirectory(context, diskCacheName);
            }
        });
    }

    private DiskCacheFactory(DiskLruCacheFactory.CacheDirectoryGetter diskCacheFolderGetter) {
        this.maxSize = 209715200L;
        this.cacheDirectoryGetter = diskCacheFolderGetter;
    }

    private static File getCacheDirectory(Context context, String cacheName) {
        File cacheFile = null;
        String cacheStatus = "";
        // If reading the storage state throws, cacheStatus stays empty. The mounted check then
        // fails and the internal folder is used.
        try {
            cacheStatus = Environment.getExternalStorageState();
        } catch (NullPointerException ignored) {
        } catch (IncompatibleClassChangeError ignored) {
        }

        // The external path <storage>/Android/data/<package>/files/cache is taken only when
        // storage is mounted and WRITE_EXTERNAL_STORAGE is granted.
        if (Environment.MEDIA_MOUNTED.equals(cacheStatus) && hasExternalStoragePermission(context)) {
            File root = new File(Environment.getExternalStorageDirectory(), "Android");
            File dataFolder = new File(root, "data");
            File folderName = new File(dataFolder, context.getPackageName());
            File cachePath = new File(folderName, "files");
            cacheFile = new File(cachePath, "cache");
        }

        if (cacheFile == null) {
            File internalCache = context.getFilesDir();
            if (internalCache != null) {
                cacheFile = new File(internalCache, "cache");
            }
        }

        // Last resort when getFilesDir returns null: the same files/cache layout under a literal
        // /data/data path.
        if (cacheFile == null) {
            cacheFile = new File("/data/data/" + context.getPackageName() + "/files/cache");
        }

        // With the public constructor this gives, for example,
        // <filesDir>/cache/image_manager_disk_cache.
        if (cacheName != null) {
            cacheFile = new File(cacheFile, cacheName);
        }

        return cacheFile;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public DiskCache build() {
        File cacheDir = this.cacheDirectoryGetter.getCacheDirectory();
        if (cacheDir == null) {
            return null;
        } else {
            // mkdirs returns false for a folder that already exists, so the exists and isDirectory
            // checks still accept it. Null is returned only when the path cannot be created or is
            // a file.
            return !cacheDir.mkdirs() && (!cacheDir.exists() || !cacheDir.isDirectory()) ? null : DiskLruCacheWrapper.create(cacheDir, this.maxSize);
        }
    }
}
