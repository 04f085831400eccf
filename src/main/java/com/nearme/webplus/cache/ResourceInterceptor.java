/*
 * Answers WebView resource requests from a cache when it holds the URL. Otherwise it returns a
 * response whose stream fills in once a network fetch completes, and stores the fetched bytes in
 * the cache on success. get hands out the instance built by the Singleton's create with the given
 * cache. Mime types are kept in the cache as integer codes and mapped back through MimeCodeUtil on
 * the way out.
 */
package com.nearme.webplus.cache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.nearme.common.util.Singleton;
import com.nearme.webplus.net.NetCallback;
import com.nearme.webplus.net.NetResponse2;
import com.nearme.webplus.net.ResourceLoader;
import com.nearme.webplus.util.MimeCodeUtil;
import com.nearme.webplus.util.PendingResponse;
import com.nearme.webplus.util.UrlUtils;

import java.io.ByteArrayInputStream;

/**
 * resource intercept when WebViewClient shouldInterceptRequest.
 */

public final class ResourceInterceptor {

    /**
     * Builds the interceptor from the CacheStore passed to getInstance.
     */
    private static Singleton<ResourceInterceptor, CacheStore> singleton =
            new Singleton<ResourceInterceptor, CacheStore>() {

                @Override
                protected final ResourceInterceptor create(CacheStore param) {
                    return new ResourceInterceptor(param);
                }
            };

    private boolean enabled = false;
    private int state;
    /**
     * Used for the lookup in intercept and by the fetch callback to store new entries.
     */
    CacheStore cache;

    private ResourceInterceptor(CacheStore cache) {
        this.cache = cache;
        this.state = 1;
        this.enabled = true;
    }

    public static ResourceInterceptor get(CacheStore cache) {
        return singleton.getInstance(cache);
    }

    /**
     * True only while enabled, state is not 2 and UrlUtils accepts the URL; the constructor sets
     * state to 1.
     */
    public final boolean shouldIntercept(String url) {
        boolean valid = false;

        if (this.enabled && this.state != 2 && UrlUtils.isValidResourceUrl(url) ) {
            valid = true;
        }
        return valid;
    }

    public final WebResourceResponse intercept(WebView view, final ResourceLoader loader,
                                               final String url) {
        WebResourceResponse response = null;

        // URLs UrlUtils rejects get null, which lets WebView load them itself.
        if (UrlUtils.isValidResourceUrl(url)) {
            PendingResponse pending = null;

            CacheEntry resource = null;
            if (this.enabled) {
                // With caching disabled the lookup is skipped and every resource goes to the
                // network.
                resource = (CacheEntry) cache.get(url);
            }

            CachedResponse mem = null;
            if (resource != null) {
                mem = new CachedResponse();
                mem.setMimeType(MimeCodeUtil.getMimeByCode(resource.getMimeType()));
                mem.setStream(new ByteArrayInputStream(resource.getData()));
            }

            CachedResponse web;
            if (mem != null) {
                web = mem;
            } else {
                // not cached: stream the network response and cache it once loaded
                pending = new PendingResponse();
                // The network reply does not exist yet, so the mime type is taken from the URL.
                String mimeType = UrlUtils.getMimeType(url);
                final ResourceInputStream stream = new ResourceInputStream(pending);
                web = new CachedResponse();
                web.setMimeType(mimeType);
                web.setStream(stream);
                view.getRootView().getContext();
                // The response is returned before the fetch completes; WebView's reads on the
                // stream block on pending until the loader finishes it.
                loader.fetchWithCallback(url, stream, pending,
                        new NetCallback<NetResponse2>() {

                            @Override
                            public final void onSuccess(NetResponse2 data) {
                                CacheEntry resource = new CacheEntry();
                                resource.setData(data.getData());
                                // Stores the mime code so the cached branch above can map it back
                                // to a type.
                                resource.setMimeType(
                                        MimeCodeUtil.getCodeForMime(data.getMimeType()));
                                cache.put(url, resource);
                            }

                            // A failed fetch stores nothing, so the next request for this URL
                            // tries the network again.
                            @Override
                            public final void onError(String msg) {
                            }
                        });
            }

            // Encoding is fixed to utf-8 for both cached and fetched bodies.
            response = new WebResourceResponse(web.getMimeType(), "utf-8", web.getStream());
        }
        return response;
    }
}
