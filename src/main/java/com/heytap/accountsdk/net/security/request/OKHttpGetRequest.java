/*
 * Makes GET requests: OKHttpGetBuilder gathers the url and tag, and build() hands them to a new
 * OKHttpGetRequest, whose base class wraps it in an OKHttpRequestCall.
 */
package com.heytap.accountsdk.net.security.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OKHttpGetRequest extends OKHttpRequest {

    OKHttpGetRequest(String url, Object tag) {
        super(url, tag);
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A GET has no body, so null is passed on to buildRequest, which never reads it.
        return null;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        return builder.get().build();
    }

    public static class OKHttpGetBuilder {
        private String url;
        private Object tag;

        public OKHttpGetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public OKHttpGetBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public OKHttpRequestCall build() {
            return new OKHttpGetRequest(url, tag).build();
        }
    }
}
