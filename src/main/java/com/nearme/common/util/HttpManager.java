/*
 * Keeps at most one request: each sendSync first aborts and drops the previous request, then
 * creates and executes a new one, so the stream from an earlier send belongs to a request that has
 * since been aborted.
 */
package com.nearme.common.util;

import com.nearme.common.exception.HttpException;
import com.nearme.common.http.RequestParams;
import com.nearme.common.http.ResponseStream;
import com.nearme.common.http.client.HttpRequest;

/**
 * Sends requests one after another and releases their connections on shutdown.
 */
public class HttpManager {
    private HttpRequest current;

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        shutdown();
        current = new HttpRequest(method, url, params);
        return current.execute();
    }

    public void shutdown() {
        if (current != null) {
            current.abort();
            // Cleared so that a second shutdown call does nothing.
            current = null;
        }
    }
}
