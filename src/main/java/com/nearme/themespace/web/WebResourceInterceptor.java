/*
 * Loads WebView resources through NetworkEngine and returns the body, MIME type and expiry time as
 * a NetResponse2. load registers a ResourceCallback under the url and sends a PassThroughRequest,
 * so the raw response comes back. The callback turns that response into a result or an error and
 * then removes itself from the map.
 */
package com.nearme.themespace.web;

import android.net.Uri;
import android.text.TextUtils;

import com.nearme.host.TaskListener;
import com.nearme.network.cache.CacheControl;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.stat.network.NetworkEngine;
import com.nearme.webplus.net.NetCallback;
import com.nearme.webplus.net.NetRequestEngine;
import com.nearme.webplus.net.NetResponse2;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public final class WebResourceInterceptor implements NetRequestEngine {
    private HashMap<String, ResourceCallback> callbacks = new HashMap<>();

    private final class ResourceCallback implements TaskListener {
        private NetCallback<NetResponse2> callback;
        private String requestUrl;

        /**
         * The NetCallback is taken raw, so any WebViewData type given to load is accepted and
         * treated as NetResponse2.
         */
        public ResourceCallback(String url, NetCallback callback) {
            this.callback = callback;
            requestUrl = url;
        }

        @Override
        public void onResult(int statusCode, int headerOrder, int useTime, Object info) {
            NetworkResponse response = (NetworkResponse) info;
            try {
                // A missing body or missing headers is reported as an error with a null message.
                if (response.getBody() != null && response.headers != null) {
                    final NetResponse2 netResponse = new NetResponse2();
                    netResponse.setData(response.getBody());
                    netResponse.setMimeType(response.headers.get("Content-Type"));

                    final String expires = response.headers.get("Expires");
                    // Expiry is the current time when no Expires header is sent, and the header's
                    // date when it parses. It is -1 when Date cannot parse the header.
                    long expiresDate = -1;
                    try {
                        expiresDate = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(expires)) {
                            expiresDate = new Date(expires).getTime();
                        }
                    } catch (Throwable throwable) {
                        expiresDate = -1;
                    }
                    netResponse.setExpires(expiresDate);
                    callback.onSuccess(netResponse);

                    return;
                }
                onError(0, 0, 0, null);
            } catch (IOException e) {
                e.printStackTrace();
                onError(0, 0, 0, null);
            } finally {
                // Runs on every path out of the try, so the entry is removed on success and on
                // failure alike.
                callbacks.remove(requestUrl);
            }
        }

        @Override
        public void onError(int statusCode, int headerOrder, int useTm, Object appointParams) {
            String err = null;
            // A non-null error object is cast to a String message; null gives onError(null).
            if (appointParams != null) {
                err = (String) appointParams;
            }
            callback.onError(err);
            callbacks.remove(requestUrl);
        }
    }

    @Override
    public <WebViewData> void load(String url, NetCallback<WebViewData> callback) {
        ResourceCallback call = new ResourceCallback(url, callback);
        callbacks.put(url, call);
        PassThroughRequest request = new PassThroughRequest(url);
        request.setCanceled(false);
        request.setCacheControl(CacheControl.DEFAULT);
        // The Host header is set explicitly from the url's host.
        request.putHeader("Host", Uri.parse(url).getHost());
        NetworkEngine.getInstance().execute(request, call);
    }
}
