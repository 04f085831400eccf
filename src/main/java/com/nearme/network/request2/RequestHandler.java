/*
 * Hook called with a failed request and its error; it may throw the error on.
 */
package com.nearme.network.request2;

import com.nearme.network.error2.NetworkException;

/**
 * 失败请求统一处理
 */
public interface RequestHandler {

    void    handle(NetworkRequest request, NetworkException error) throws NetworkException;
}
