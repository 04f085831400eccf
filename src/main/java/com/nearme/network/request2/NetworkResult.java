/*
 * Pairs a parsed value with the response it came from. getResponseCode reads the response's code,
 * so the response must not be null.
 */
package com.nearme.network.request2;

/**
 * 返回数据解析结果实体
 */
public final class NetworkResult<T> {

    private final NetworkResponse   response;
    private final T                 data;


    public NetworkResult(NetworkResponse response, T data) {
        this.response = response;
        this.data = data;
    }

    /**
     * 获取响应主体内容
     * 
     * @return 主体内容
     */
    public final T getData() {
        return data;
    }

    /**
     * 获取响应码
     * 
     * @return 响应码
     */
    public final int getResponseCode() {
        return response.code;
    }
}
