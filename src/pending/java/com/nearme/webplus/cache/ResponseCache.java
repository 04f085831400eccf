/*
 * Serves WebView resource requests from a CacheStore keyed by URL, and on a miss returns a
 * response at once whose stream is filled by a network load. On a hit, shouldInterceptRequest
 * builds a CachedResponse from the stored CacheEntry. On a miss it creates a gate-backed
 * CacheInputStream, hands it to the ResourceLoader and stores the loaded body under the URL on
 * success, so the next request for that URL becomes a hit.
 */
package com.nearme.webplus.cache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.nearme.common.util.Singleton;
import com.nearme.webplus.net.NetResponse;
import com.nearme.webplus.net.ResponseCallback;
import com.nearme.webplus.net.ResourceLoader;
import com.nearme.webplus.util.Gate;
import com.nearme.webplus.util.MimeCodes;
import com.nearme.webplus.util.UrlUtils;

import java.io.ByteArrayInputStream;

/**
 * response缓存
 *
 */
public final class ResponseCache {
    CacheStore store;
    private int state;

    /** 缓存是否可用 */
    private boolean enabled = false;

    /** 返回是否可以开始缓存 */
    public final boolean isCacheable(final String url) {
        // state is only ever set to 1 here, so in practice this depends on enabled and the URL
        // being a web resource.
        return enabled && state != 2 && UrlUtils.isWebResource(url);
    }

    public static boolean isAvailable() {
        return false;
    }

    private static Singleton<ResponseCache, CacheStore> singleton = new Singleton<ResponseCache, CacheStore>() {
        @Override
        protected ResponseCache create(CacheStore arg) {
            return new ResponseCache(arg);
        }
    };

    private ResponseCache(CacheStore store) {
        this.store = store;

        state = 1;
        enabled = true;
    }

    public static ResponseCache getInstance(CacheStore arg) {
        return singleton.getInstance(arg);
    }

    public final WebResourceResponse shouldInterceptRequest(final WebView webview, final ResourceLoader loader, final String urlStr) {
        // Returning null lets the WebView load non-resource URLs itself.
        if (!UrlUtils.isWebResource(urlStr)) {
            return null;
        }
        CachedResponse response = null;
        if (enabled) {
            CacheEntry entry = store.get(urlStr);
            if (entry != null) {
                response = new CachedResponse();
                // Stored entries hold a MIME code, converted back to a MIME type here; onSuccess
                // below does the reverse conversion.
                response.setMimeType(MimeCodes.getMimeType(entry.getMimeType()));
                response.setStream(new ByteArrayInputStream(entry.getData()));
            }
        }
        if (response == null) {
            final Gate gate = new Gate();
            // On a miss the MIME type is guessed from the URL, since the response headers have not
            // arrived yet.
            final String mimeType = UrlUtils.getMimeTypeByUrl(urlStr);
            final CacheInputStream inputStream = new CacheInputStream(gate);
            final CachedResponse finalResponse = new CachedResponse();
            finalResponse.setMimeType(mimeType);
            finalResponse.setStream(inputStream);

            // 网络加载
            final String url = urlStr;
            webview.getRootView().getContext();
            loader.load(url, inputStream, gate, new ResponseCallback<NetResponse>() {
                @Override
                public final void onSuccess(NetResponse response) {
                    CacheEntry entry = new CacheEntry();
                    entry.setData(response.getData());
                    entry.setMimeType(MimeCodes.getMimeCode(response.getContentType()));
                    store.put(url, entry);
                }

                @Override
                public final void onFailure(String msg) {
                }
            });
            response = finalResponse;
        }

        // The charset is always utf-8, whatever the resource's actual encoding.
        return new WebResourceResponse(response.getMimeType(), "utf-8", response.getStream());
    }
}
