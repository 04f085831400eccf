/*
 * Base for requests that convert a NetworkResponse into a T through parseResponse.
 */
package com.nearme.network.request2;

/**
 * 带返回数据解析的请求
 */
public abstract class ParsedRequest<T> extends NetworkRequest {

    public ParsedRequest(String url) {
        // Uses method code 0, not the 1 that useGetMethod sets.
        this(0, url);
    }


    public ParsedRequest(int method, String url) {
        super(method, url);
    }

    /**
     * 获取返回数据类型
     *
     * @param response 网络协议返回
     * @return 解析后的实体类型
     */
    public abstract T parseResponse(NetworkResponse response);
}
