package com.nearme.themespace.network;

import java.util.Map;

/**
 * Http 请求描述类.
 * 
 */
public final class Request {
    /**
     * 请求 url
     */
    String url;
    /**
     * 请求方法
     */
    HttpMethod method = HttpMethod.GET;
    /**
     * 需要设置的 http 头
     */
    Map<String, String> headers;
    /**
     * 请求正文
     */
    Object body;
    /**
     * 泛型
     */
    Class responseType;
    /**
     * 请求回调
     */
    ResponseListener callback;

    /**
     * Instances are created only through the builders. The fields are package-private and are read
     * by code in this package.
     */
    private Request() {
    }

    /**
     * Request 构造器.
     */
    public static class RequestBuilder<T> {
        /**
         * 将要构造的 Request 对象.
         */
        protected Request request;

        /**
         * 构造器,保存一些必须设置的参数.
         * 
         * @param url 请求url
         * @param responseType 泛型
         */
        public RequestBuilder(final String url, final Class<T> responseType) {
            // The method defaults to GET, and headers, body and callback stay null unless set.
            request = new Request();
            request.url = url;
            request.responseType = responseType;
        }

        /**
         * set request headers
         * 
         * @param headers 需要设置的 http 头
         * @return RequestBuilder
         */
        public final RequestBuilder<T> setHeaders(final Map<String, String> headers) {
            // The map is stored by reference, so later changes to the caller's map show up in the
            // request.
            request.headers = headers;
            return this;
        }

        /**
         * sets callback
         * 
         * @param callback 请求回调
         * @return RequestBuilder
         */
        public final RequestBuilder<T> setCallback(final ResponseListener<T> callback) {
            request.callback = callback;
            return this;
        }

        /**
         * build a request.
         * 
         * @return Request
         */
        public final Request getRequest() {
            // Each call returns the same instance, so setters called afterwards change a request
            // that was already handed out.
            return request;
        }
    }

    /**
     * 带正文的请求.
     */
    public static final class PostRequestBuilder<T, K> extends RequestBuilder<T> {
        /**
         * 构造器,保存一些必须设置的参数.
         * 
         * @param url 请求url
         * @param responseType 泛型
         */
        public PostRequestBuilder(final String url, final Class<T> responseType) {
            super(url, responseType);
            // Runs after super so that it replaces the GET default.
            request.method = HttpMethod.POST;
        }

        /**
         * sets body object.
         * 
         * @param body 请求正文
         * @return PostRequestBuilder
         */
        public final PostRequestBuilder<T, K> setBody(final K body) {
            // K only constrains the argument at compile time. The body is stored as a plain
            // Object.
            request.body = body;
            return this;
        }
    }

    /**
     * 请求方法.
     */
    public enum HttpMethod {
        /**
         * HTTP 协议中的 GET 方法
         */
        GET,
        /**
         * HTTP 协议中的 POST 方法
         */
        POST
    }
}
