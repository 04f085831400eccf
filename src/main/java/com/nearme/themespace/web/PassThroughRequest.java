/*
 * A request whose parser returns the raw NetworkResponse, so the listener gets the body and
 * headers unparsed, as WebResourceInterceptor needs.
 */
package com.nearme.themespace.web;

import com.nearme.network.base.BaseRequest;
import com.nearme.network.request2.NetworkResponse;

final class PassThroughRequest extends BaseRequest {

    PassThroughRequest(String url) {
        super(url);
    }

    @Override
    public Object parseResponse(NetworkResponse networkResponse) {
        return networkResponse;
    }
}
