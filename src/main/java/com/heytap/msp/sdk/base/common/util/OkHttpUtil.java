package com.heytap.msp.sdk.base.common.util;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK's one OkHttp client, shared by its downloads and info requests.
 */
public final class OkHttpUtil {

    private static final long TIMEOUT_SECONDS = 30;
    private static volatile OkHttpClient client;

    private OkHttpUtil() {
    }

    public static OkHttpClient get() {
        if (client == null) {
            synchronized (OkHttpUtil.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * GETs the url on OkHttp's threads; the answer or failure goes to the callback.
     */
    public static void doGetAsync(String url, Callback callback) {
        get().newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }
}
