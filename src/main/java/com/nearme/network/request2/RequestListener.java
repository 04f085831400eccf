package com.nearme.network.request2;

/**
 * 请求过程回调
 */
public interface RequestListener extends RequestInterceptor {

    /**
     * 请求开始回调
     * 
     * @param request 当前请求对象
     */
    void    onStart(NetworkRequest request);

    /**
     * 失败回调，提供请求错误信息
     * 
     * @param request 当前请求对象
     * @param response 当前请求反馈
     * @param exp 失败异常
     */
    void    onFailure(NetworkRequest request, NetworkResponse response, Exception exp);
}
