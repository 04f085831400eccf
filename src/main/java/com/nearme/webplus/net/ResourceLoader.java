/*
 * Fetches a resource through the injected NetRequestEngine and feeds the result to a
 * ResourceInputStream waiting on a PendingResponse. On success it decodes inverted html bodies
 * when a ResponseCache was given, hands a copy of the response to the optional callback, fills the
 * stream and then finishes the pending response. On error it marks the pending response with
 * status -1 and finishes it. Without an engine nothing is requested, and fetchWithCallback returns
 * false and leaves pending untouched.
 */
package com.nearme.webplus.net;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.webplus.cache.ResourceInputStream;
import com.nearme.webplus.util.PendingResponse;
import com.nearme.webplus.util.UrlUtils;

import java.util.HashMap;

/**
 * Network request entry, responsible for network request, encryption and decryption processing.
 */

public class ResourceLoader {

    private static final String TAG = "com.nearme.webplus.c.c";
    private NetRequestEngine engine;
    private ResponseCache resourceCache;

    public ResourceLoader(NetRequestEngine engine, ResponseCache resourceCache) {
        this.engine = engine;
        this.resourceCache = resourceCache;
        if (this.engine == null) {
            Log.e(TAG, "WebPlusManager not init or NetRequestEngine is null!!!");
        }
    }

    /**
     * Same as fetchWithCallback with no callback, so the result reaches only the stream.
     */
    public final boolean fetch(final String url, final ResourceInputStream stream,
                               final PendingResponse pending) {
        return fetchWithCallback(url, stream, pending, null);
    }

    public final boolean fetchWithCallback(final String url, final ResourceInputStream stream,
                                           final PendingResponse pending,
                                           final NetCallback<NetResponse2> callback) {
        if (engine != null) {
            // 如果engine不为空，才进行网络请求
            engine.load(url, new NetCallback<NetResponse2>() {

                @Override
                public final void onSuccess(NetResponse2 netResponse) {
                    // Decoding runs only when a ResponseCache was given, though the cache itself
                    // is not used here.
                    if (resourceCache != null) {
                        // html pages requested with ec=1 arrive with every byte inverted
                        String extension = UrlUtils.getExtension(url);
                        // Only URLs whose extension is exactly html are checked, and only when the
                        // query sets ec to 1.
                        if (!TextUtils.isEmpty(extension) && "html".equals(extension)) {
                            HashMap<String, String> params = UrlUtils.parseQueryParams(url);
                            if (!params.isEmpty()) {
                                String encoded = params.get("ec");
                                if (!TextUtils.isEmpty(encoded) && "1".equals(encoded)) {
                                    byte[] data = netResponse.getData();
                                    byte[] decoded;
                                    if (data != null && data.length > 0) {
                                        decoded = new byte[data.length];
                                        for (int i = 0; i < data.length; i++) {
                                            // ~ flips every bit, so 0x0F becomes 0xF0; the cast
                                            // brings the int result back into a byte.
                                            decoded[i] = (byte) ~data[i];
                                        }
                                    } else {
                                        decoded = null;
                                    }
                                    // Null or empty bodies are left as they arrived.
                                    if (decoded != null && decoded.length > 0) {
                                        netResponse.setData(decoded);
                                    }
                                }
                            }
                        }
                    }
                    if (callback != null) {
                        // The callback gets a new NetResponse2 built from the already decoded
                        // data, the mime type and the encoding.
                        NetResponse2 result = new NetResponse2();
                        result.setData(netResponse.getData());
                        result.setMimeType(netResponse.getMimeType());
                        result.setEncoding(netResponse.getEncoding());
                        callback.onSuccess(result);
                    }
                    // setData has to come before finish: finish releases readers blocked in
                    // waitReady, and they read the buffer straight away.
                    stream.setData(netResponse.getData());

                    if (pending != null) {
                        pending.finish();
                    }
                }

                @Override
                public final void onError(String message) {
                    if (callback != null) {
                        callback.onError(message);
                    }

                    if (pending != null) {
                        // Status -1 makes the stream report end of stream instead of reading a
                        // buffer that was never set.
                        pending.status = -1;
                        pending.finish();
                    }

                }
            });
            // true means a request was started, not that it succeeded.
            return true;
        } else {
            return false;
        }
    }
}
