package com.nearme.network.request2;

/**
 * 重试策略
 */
public interface RequestInterceptor {

    /**
     * 重试策略标记
     */
    boolean shouldRetry(NetworkRequest request);
}
