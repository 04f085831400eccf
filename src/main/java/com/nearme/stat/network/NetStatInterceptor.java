/*
 * Logs url, HTTP code, elapsed time and response size for failed requests, only in debuggable
 * builds. onStart does nothing, and shouldRetry always returns true, so InterceptorChain forwards
 * both callbacks to it.
 */
package com.nearme.stat.network;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.network.request2.LegacyRequestListener;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.stat.StatLog;

public final class NetStatInterceptor implements LegacyRequestListener {

    @Override
    public final void onStart(NetworkRequest networkRequest) {

    }

    @Override
    public final void onFailure(NetworkRequest networkRequest, NetworkResponse networkResponse, Exception e) {

        // startTime stays 0 when the id is empty, has no part after '#', or that part isn't a
        // number. The logged time is then the whole SystemClock.elapsedRealtime() value; with id
        // "a#5000" at 5300 it is 300.
        long startTime = 0;
        if (StatLog.debugEnabled) {
            if (!(networkResponse == null || networkRequest == null)) {
                String requestId = networkRequest.getRequestId();
                // the request id carries the start time after '#'
                if (!TextUtils.isEmpty(requestId)) {
                    String[] split = requestId.split("#");
                    try {
                        if (split.length > 1) {
                            startTime = Long.valueOf(split[1]).longValue();
                        }
                    } catch (Exception e2) {
                        startTime = 0;
                    }
                }
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                String originalUrl = networkRequest.getOriginalUrl();
                int code = networkResponse.code;
                String contentLength = networkResponse.headers.get("Content-Length");
                try {
                    // Size is logged in kilobytes, e.g. Content-Length "2048" gives 2.0; a missing
                    // or "null" header logs "null". A non-numeric header throws here, and the
                    // catch below then skips the log line entirely.
                    Object size = ("null".equals(contentLength) || TextUtils.isEmpty(contentLength)) ? "null" : Float.valueOf(Float.valueOf(contentLength).floatValue() / 1024.0f);
                    Log.d("NetStat", "[url:" + originalUrl + "][code:" + code + "][time:" + elapsedRealtime + "][size:" + size + "");
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    public final boolean shouldRetry(NetworkRequest networkRequest) {
        return true;
    }
}
