package com.heytap.accountsdk.net.security.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request of the account client: its URL and tag, and how its body and request are made.
 */
public abstract class OKHttpRequest {
    protected final String url;
    protected final Object tag;

    protected OKHttpRequest(String url, Object tag) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag != null ? tag : url;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    public Request generateRequest() {
        return buildRequest(new Request.Builder().url(url).tag(tag), buildRequestBody());
    }

    public OKHttpRequestCall build() {
        return new OKHttpRequestCall(this);
    }

    public String getUrl() {
        return url;
    }
}
