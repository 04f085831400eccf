/*
 * Rewrites playback URLs so that some go through a local caching proxy, and keeps a process-wide
 * map from original URLs to local ones that callers fill and read.
 */
package com.nearme.player.ui.cache;

import android.content.Context;
import android.net.Uri;

import com.nearme.common.util.AppUtil;
import com.nearme.download.HttpProxyCache;
import com.nearme.player.util.MediaUtils;

import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoUrlProxy {
    /**
     * Built lazily on the first type-3 URL, with UrlKeyProvider naming the cache files and
     * CacheStorage holding them, then reused for later calls.
     */
    private static HttpProxyCache proxy = null;
    /**
     * Static and shared by all callers. ConcurrentHashMap rejects null keys and values, so
     * putMappedUrl with a null argument throws NullPointerException.
     */
    private static ConcurrentHashMap<String, String> urlMap = new ConcurrentHashMap<>();
    private WeakHashMap<String, Runnable> pendingTasks = new WeakHashMap<>();

    /**
     * The content type is inferred from the last path segment only, so query parameters do not
     * affect the choice; every type other than 3 returns oriUrl unchanged.
     */
    public static String proxyUrl(String oriUrl) {
        Uri uri = Uri.parse(oriUrl);
        // content type 2 is returned unchanged, type 3 goes through the cache proxy
        if (2 == MediaUtils.inferContentType(uri.getLastPathSegment())) {
            return oriUrl;
        } else if (3 == MediaUtils.inferContentType(uri.getLastPathSegment())) {
            //若本地有缓存代理的url则使用cache
            if (proxy == null) {
                Context context = AppUtil.getAppContext();
                proxy = new HttpProxyCache.HttpProxyCacheBuilder(context).defaultSettings()
                        .fileNameEncoder(new UrlKeyProvider())
                        .storage(CacheStorage.get(context)).build();
            }
            return proxy.getProxyUrl(oriUrl);
        }
        return oriUrl;
    }

    /**
     * Returns null when no mapping was stored for oriUrl.
     */
    public static String getMappedUrl(String oriUrl) {
        return urlMap.get(oriUrl);
    }

    public static void putMappedUrl(String oriUrl, String localUrl) {
        urlMap.put(oriUrl, localUrl);
    }

    public static void removeMappedUrl(String oriUrl) {
        urlMap.remove(oriUrl);
    }
}
