/*
 * OKHttpPostBuilder gathers url, tag and content; build() makes a new OKHttpPostRequest from them
 * and wraps it in an OKHttpRequestCall, which later asks it for its body and its POST request.
 */
package com.heytap.accountsdk.net.security.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts its content as JSON; with no content the body is empty.
 */
public class OKHttpPostRequest extends OKHttpRequest {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");
    private final String content;

    OKHttpPostRequest(String url, Object tag, String content) {
        super(url, tag);
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A null content becomes "" so RequestBody.create always gets text; the body is then zero
        // bytes, still typed as JSON.
        return RequestBody.create(MEDIA_TYPE_JSON, content != null ? content : "");
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    public static class OKHttpPostBuilder {
        private String url;
        private Object tag;
        private String content;

        public OKHttpPostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public OKHttpPostBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public OKHttpPostBuilder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Each call reads the builder's current fields, so one builder can yield several
         * independent calls; a null url fails here with IllegalArgumentException.
         */
        public OKHttpRequestCall build() {
            return new OKHttpPostRequest(url, tag, content).build();
        }
    }
}
