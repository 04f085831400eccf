/*
 * Looks up bitmaps by URL in two levels: a process-wide in-memory LRU map shared by every
 * instance, then a file on external storage at a path derived from the URL. The constructor must
 * run before any lookup, because it creates the shared memory cache. A disk hit is decoded and
 * promoted into memory.
 */
package com.ixtavio.acs.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.StoragePaths;

import java.io.File;

public class MaterialCache {

    Context context;
    private File cacheDir;
    /**
     * Static, so all instances share one cache; it stays null until the first constructor builds
     * it under the class lock.
     */
    private static LruCache<String, Bitmap> memoryCache;

    public MaterialCache(Context context){
        this.context = context;
        synchronized (MaterialCache.class) {
            //一级缓存
            if (memoryCache == null) {
                // 以 KB 为单位，与 sizeOf 一致
                int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
                // Budget is one eighth of the heap limit in KB, e.g. a 256 MB limit gives 262144
                // KB and a 32768 KB cache.
                int cacheSize = maxMemory / 8;
                memoryCache = new LruCache<String, Bitmap>(cacheSize) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return bitmapSize(key, value);
                    }

                    protected int bitmapSize(String key, Bitmap b) {
                        // E.g. a 1080x1920 ARGB_8888 bitmap has 4320 row bytes, so 8294400 bytes,
                        // counted as 8100 KB; under 1024 bytes counts as 0.
                        int bitmapSize = b.getRowBytes() * b.getHeight();
                        return bitmapSize / 1024;
                    }
                };
            }
        }
        //二级缓存
        cacheDir = MaterialFileUtil.ensureDir(context, StoragePaths.matDir);
        // A null directory, when storage is unmounted, is only logged and construction still
        // succeeds.
        if (cacheDir == null ) {
            AcsLogger.error("MaterialDownLoader","Material Cache dir is null");
        } else {
            AcsLogger.info("MaterialDownLoader","Material Cache:"+cacheDir.getAbsolutePath());
        }
    }

    /**
     * 缓存至一级缓存
     */
    private void putBitmapInMemory(String url, Bitmap bitmap) {
        // An entry already present is kept, and null is never passed on, since LruCache rejects
        // null values.
        if (getBitmapFromMemory(url) == null) {
            if(bitmap != null){
                memoryCache.put(url, bitmap);
            }
        }
    }

    /**
     * 从一级缓存获取
     */
    private Bitmap getBitmapFromMemory(String url) {
        return memoryCache.get(url);
    }

    /**
     * 从缓存获取图片，未命中时返回 null
     */
    public Bitmap getBitmap(String url) {
        AcsLogger.info("MaterialDownLoader", "getBitmapFromCache:"+url);
        if(url == null || "".equals(url)) {
            return null;
        }
        String filePath = AdUtils.getCachePath(url);
        AcsLogger.info("MaterialDownLoader", "getBitmapFromCache url:"+url + " 二级缓存路径:"+filePath);
        //优先从一级缓存取
        if (getBitmapFromMemory(url) != null ) {
            AcsLogger.info("MaterialDownLoader", "getBitmapFromCache url:"+url + " 命中一级缓存");
            return getBitmapFromMemory(url);
        } else if (MaterialFileUtil.fileExists(filePath)  && MaterialFileUtil.getFileSize(new File(filePath))>0) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                AcsLogger.info("MaterialDownLoader", "getBitmapFromCache url:"+url + " 命中二级缓存");
                putBitmapInMemory(url, bitmap);
                return bitmap;
            } else {
                // Decoding failed, so the unreadable file is removed and the call falls through to
                // a miss.
                File f = new File(filePath);
                MaterialFileUtil.deleteFile(f);
                AcsLogger.info("MaterialDownLoader", "delFile filePath="+filePath);
            }
        }
        AcsLogger.info("MaterialDownLoader", "getBitmapFromCache 没有命中缓存");
        return null;
    }
}
