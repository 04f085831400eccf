/*
 * Loads ad material images by URL and returns decoded bitmaps, either on the calling thread or
 * through a callback. The asynchronous path runs on ThreadPoolEngine2 and tries getBitmapFromCache
 * first, checking memory and then the cache file. On a miss it downloads the image and scales it
 * for the screen. It then posts the result to an ImageHandler and writes the scaled image to its
 * cache file and a MatInfoEntity row through AdDatabase. The synchronous path does no cache lookup
 * and downloads on every call. The memory cache is static and shared by every instance, while each
 * instance keeps its own Context and cache directory.
 */
package com.oppo.acs.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.core.engine.ThreadPoolEngine2;
import com.oppo.acs.util.Config;
import com.oppo.acs.util.Logger;
import com.oppo.acs.util.AcsUtils;
import com.ixtavio.acs.entity.MatInfoEntity;
import com.ixtavio.acs.db.AdDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Two-level image cache: a memory LruCache shared by all instances, then a file per URL at
 * AdUtils.getCachePath(url), with the network as the last resort.
 */
public class MaterialDownLoader {
    /**
     * Created lazily by the first constructor under the class lock; later instances reuse it with
     * the capacity computed at that time.
     */
    private static LruCache<String, Bitmap> memoryCache;
    private static final String TAG = "MaterialDownLoader";
    /**
     * Null when external storage is not mounted; loadMaterialAsync then refuses to run, while
     * loadMaterialSync and getBitmapFromCache do not check it.
     */
    private File cacheDir;
    Context context;

    public MaterialDownLoader(Context context) {
        this.context = context;
        // Locking on the class stops constructors on two threads from each creating the shared
        // cache and one overwriting the other.
        synchronized (MaterialDownLoader.class) {
            if (memoryCache == null) {
                // Max size in kilobytes, matching sizeOf
                int MemoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
                // One eighth of the heap limit, e.g. a 262144 KB (256 MB) heap gives a capacity of
                // 32768 KB of bitmaps.
                memoryCache = new LruCache<String, Bitmap>(MemoryCacheSize / 8) {
                    @Override
                    protected int sizeOf(String key, Bitmap bitmap) {
                        // LruCache adds these values up against maxSize, so they must use the same
                        // unit as the capacity.
                        return bitmapSize(key, bitmap);
                    }

                    // Example: a 1080x500 ARGB_8888 bitmap has 4320 row bytes, which gives
                    // 2,160,000 bytes and counts as 2109 KB; an image under 1 KB counts as 0 and
                    // uses no capacity.
                    protected int bitmapSize(String key, Bitmap bitmap) {
                        // Size in kilobytes
                        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
                    }
                };
            }
        }
        // A null result still leaves the instance usable for synchronous loads and cache lookups,
        // but loadMaterialAsync then returns without calling back.
        cacheDir = MaterialUtil.createDirectory(context, Config.MATERIAL_CACHE_DIR);
        if (cacheDir == null) {
            Logger.warn(TAG, "Material Cache dir is null");
            return;
        }
        Logger.debug(TAG, "Material Cache:"+cacheDir.getAbsolutePath());
    }

    /**
     * Called only when a cache hit or a download produced a bitmap; when a load fails, no callback
     * happens at all.
     */
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * The size field is the file's current length on disk when isGif is true and 0 otherwise, so
     * this must run after the file has been written.
     */
    private MatInfoEntity buildMaterialInfo(String url,
            String filePath, boolean isGif) {
        MatInfoEntity matInfo = new MatInfoEntity();
        matInfo.setPicUrl(url);
        matInfo.setStoreUri(filePath);
        long gifFileSize=isGif?new File(filePath).length():0;
        matInfo.setFileSize(gifFileSize);
        return matInfo;
    }

    /**
     * Keeps the first bitmap stored under a key, so an existing entry is not replaced; null is
     * skipped because LruCache.put rejects null values.
     */
    private void cacheBitmap(String key, Bitmap bitmap) {
        if (getFromMemoryCache(key) == null) {
            if (bitmap != null) {
                memoryCache.put(key, bitmap);
            }
        }
    }

    /**
     * Reads to the end in 1 KB chunks and closes the stream, so the caller must not reuse it; an
     * empty stream gives an empty array.
     */
    public static byte[] readBytes(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len =0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        byteBuffer.flush();
        byteBuffer.close();
        inputStream.close();
        return byteBuffer.toByteArray();
    }

    private Bitmap getFromMemoryCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * Returns null on a non-200 status, any exception, a body whose length does not match, or
     * bytes BitmapFactory cannot decode; the connection is disconnected in every case.
     */
    private Bitmap downloadMaterial(String url) {
        Logger.debug(TAG,"start downloadMaterial:"+url);
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL mImageURL = new URL(url);
            conn = (HttpURLConnection) mImageURL.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                String c = conn.getHeaderField("Content-Length");
                long contentLength= -1;
                // A missing or non-numeric Content-Length leaves -1, which turns off the length
                // check below.
                if (!AcsUtils.isEmpty(c)) {
                    try {
                        contentLength = Long.parseLong(c);
                    } catch (Exception e) {}
                }
                if (is != null) {
                    byte[] byteIn = readBytes(is);
                    if (byteIn != null) {
                        Logger.debug(TAG,"start downloadMaterial url = "+ url+" contentLength = "+contentLength+" byteIn.length = "+byteIn.length);
                    }
                    // The length is checked only when the server announced a positive one, e.g.
                    // Content-Length 5000 with 4096 bytes read gives null, while a missing header
                    // accepts any length.
                    if ((byteIn != null) && ((contentLength <= 0) || ((contentLength > 0) && (byteIn.length == contentLength)))) {
                        Logger.debug(TAG,"start downloadMaterial url = "+ url+" image size = "+byteIn.length);
                        bitmap = BitmapFactory.decodeByteArray(byteIn, 0, byteIn.length);
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Logger.debug(TAG,"end downloadMaterial:"+url);
        return bitmap;
    }

    /**
     * 同步载入图片
     */
    public Bitmap loadMaterialSync(final String imageurl) {
        Logger.debug(TAG,"loadMaterialSync:"+imageurl);
        // A null or empty URL returns null without touching the cache or the network.
        if(imageurl == null || "".equals(imageurl)){
            return null;
        }
        Bitmap bitmap = downloadMaterial(imageurl);
        if (bitmap != null) {
            Bitmap scaledBitmap = MaterialUtil.scaleBitmap(context, bitmap);
            // The path depends only on the URL, so a later getBitmapFromCache for the same URL
            // finds this file.
            String imagePath = AdUtils.getCachePath(imageurl);
            //保存到内存缓存
            cacheBitmap(imageurl, scaledBitmap);
            //保存到文件缓存
            if (MaterialUtil.saveBitmap(imagePath, scaledBitmap)) {
                // A row is added only after the scaled image reached its cache file.
                MatInfoEntity matInfo = buildMaterialInfo(imageurl, imagePath,true);
                boolean insertResult = AdDatabase.insertMatInfo(context, matInfo);
                Logger.verbose(TAG,(insertResult ? "insertMatInfo success."
                        : "insertMatInfo fail."));
            }
        }
        // The unscaled bitmap is returned to the caller
        return bitmap;
    }

    /**
     * 异步加载图片
     */
    public void loadMaterialAsync(final String url, final BitmapCallback loadCallback) {
        Logger.debug(TAG,"loadMaterialAsync:"+url);
        if(url == null || "".equals(url)){
            return;
        }
        // Async loading needs the cache directory; without it nothing is queued and the callback
        // is never invoked.
        if (cacheDir == null) {
            Logger.warn(TAG, "Material Cache dir is null");
            return;
        }
        // A new handler is made per call and is bound to the calling thread's Looper by the
        // no-argument Handler constructor, so the caller must be on a thread that has a Looper.
        final Handler handler = new ImageHandler(loadCallback);
        Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                // The message is obtained up front and sent at most once, carrying either the
                // cache hit or the downloaded bitmap.
                Message message = handler.obtainMessage();
                //从缓存取
                Bitmap bitmap = getBitmapFromCache(url);
                // A hit is sent as stored, without scaling, and skips all network work.
                if (bitmap != null) {
                    message.obj = bitmap;
                    handler.sendMessage(message);
                    return;
                }

                //从网络取
                bitmap = downloadMaterial(url);
                // The callback gets the scaled copy before any caching, so the disk and database
                // writes do not delay it.
                if (bitmap != null) {
                    Bitmap scaledBitmap = MaterialUtil.scaleBitmap(context, bitmap);
                    message.obj = scaledBitmap;
                    //图片数据返回主线程
                    handler.sendMessage(message);

                    //保存到内存缓存（未缩放的图片）
                    cacheBitmap(url, bitmap);
                    //保存到文件缓存
                    String imagePath = AdUtils.getCachePath(url);
                    // The file keeps the scaled copy, so once the memory entry is evicted, a later
                    // load of this URL returns the scaled size.
                    if (MaterialUtil.saveBitmap(imagePath, scaledBitmap)) {
                        //保存到数据库
                        MatInfoEntity matInfo = buildMaterialInfo(url, imagePath, true);
                        boolean insertResult = AdDatabase.insertMatInfo(context, matInfo);
                        Logger.verbose(TAG,(insertResult ? "insertMatInfo success." : "insertMatInfo fail."));
                    }
                }
            }
        };
        // Returns at once; each URL's callback arrives whenever its own task finishes.
        ThreadPoolEngine2.getInstance().execute(downloadRunnable);
    }

    /**
     * Static, so it keeps no reference to the outer loader; it holds the callback until its
     * message is handled.
     */
    static class ImageHandler extends Handler {
        private BitmapCallback callback;

        public ImageHandler(BitmapCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With a null callback, the load still runs but only fills the caches.
            if (callback != null) {
                Logger.debug(TAG,"ImageHandler 回调主线程");
                callback.onLoaded((Bitmap) msg.obj);
            }
        }
    }

    /**
     * 从缓存中提取图片
     */
    public Bitmap getBitmapFromCache(String url) {
        Logger.debug(TAG,"getBitmapFromCache:"+url);
        if(url == null || "".equals(url)){
            return null;
        }
        //二级缓存路径
        String cachePath = AdUtils.getCachePath(url);

        Logger.debug(TAG,"getBitmapFromCache url:"+url+" 二级缓存路径:"+cachePath);
        //从一级缓存中取
        if (getFromMemoryCache(url) != null) {
            Logger.debug(TAG,"getBitmapFromCache url:"+url+" 命中一级缓存");
            return getFromMemoryCache(url);
        }
        //从二级缓存中取
        if (MaterialUtil.fileExists(cachePath) && MaterialUtil.calculateSize(new File(cachePath))>0) {
            // Only a file with content is decoded; an empty file counts as a miss and is left in
            // place.
            Bitmap bitmap = BitmapFactory.decodeFile(cachePath);
            if (bitmap != null) {
                Logger.debug(TAG,"getBitmapFromCache url:"+url+" 命中二级缓存");
                //加入一级缓存
                cacheBitmap(url, bitmap);
                return bitmap;
            } else {
                // An undecodable file is removed, so later calls miss the cache and the async path
                // downloads the image and rewrites the file.
                MaterialUtil.deleteRecursively(new File(cachePath));
                Logger.debug(TAG,"delFile filePath="+cachePath);
            }
        }
        Logger.debug(TAG,"getBitmapFromCache 没有命中缓存");
        return null;
    }

    /**
     * On HTTP 200, returns the open body stream and leaves the connection for the caller to
     * finish. Any other status disconnects and returns null, and URL or connection errors
     * propagate as IOException.
     */
    public InputStream openStream(String url) throws IOException {

        URL urlConn = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlConn.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }
}
