/*
 * Logs request starts and outcomes through NetLog under the "network" tag, and accepts only
 * non-null requests that have retry enabled.
 */
package com.nearme.network.support;

import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.RequestListener;
import com.nearme.network.util2.NetLog;

/**
 * The listener an engine starts with: logs each request's start and failures.
 */
public final class DefaultInterceptor implements RequestListener {

    @Override
    public boolean shouldRetry(NetworkRequest request) {
        // ListenerWrapper uses this answer to decide whether this listener hears a request's
        // events at all.
        return request != null && request.isRetryEnabled();
    }

    @Override
    public void onStart(NetworkRequest request) {
        NetLog.debug("network", "request start: " + request.getUrl());
    }

    @Override
    public void onFailure(NetworkRequest request, NetworkResponse response, Exception exp) {
        // An exception takes precedence: with both present only the warning is written, and with
        // neither nothing is logged.
        if (exp != null) {
            NetLog.warn("network", "request failed: " + request.getUrl() + ", " + exp);
        } else if (response != null) {
            NetLog.debug("network", "request end: " + request.getUrl() + ", code: " + response.code);
        }
    }
}
