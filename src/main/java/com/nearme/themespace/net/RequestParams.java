/*
 * Carries the URL, HTTP method, optional body, headers, callback and expected response class of
 * one network request, filled in through Builder or, for POST, PostBuilder. The fields are
 * package-private, so code in this package reads them directly.
 */
package com.nearme.themespace.net;

import java.util.Map;

/**
 * 每个请求需要的参数实体类<br/>
 * <p/>
 * 请配合{@link RequestParams.Builder}使用
 */
public final class RequestParams {

    public enum Method {
        GET, POST
    }

    String url;

    Method method = Method.GET;

    Object body;

    Map<String, String> headers;

    NetCallback callback;

    Class responseType;

    private RequestParams() {

    }

    public static class Builder<T> {
        /**
         * Each builder owns one instance, and build() hands out that same object, so setters
         * called after build() change params that were already returned.
         */
        protected RequestParams params = new RequestParams();

        public Builder(String url, Class<T> responseType) {
            params.url = url;
            params.responseType = responseType;
        }

        public final Builder<T> setHeaders(Map<String, String> headers){
            params.headers = headers;
            return this;
        }

        public final Builder<T> setCallback(NetCallback<T> callback){
            params.callback = callback;
            return this;
        }

        public final RequestParams build(){
            return params;
        }
    }

    public static final class PostBuilder<T, K> extends Builder<T>{

        public PostBuilder(String url, Class<T> responseType) {
            super(url, responseType);
            // Overrides the GET default; a body can only be set through this builder.
            params.method = Method.POST;
        }

        public final PostBuilder<T, K> setBody(K body) {
            params.body = body;
            return this;
        }
    }
}
