/*
 * Gathers the download tuning values behind one interface, so the defaults in
 * DefaultDownloadConfig can be replaced by another implementation.
 */
package com.nearme.download.platform.condition2;

import com.nearme.network.transport.HttpRequester;

/**
 * 配置接口 —— 所有配置项集中管理
 */
public interface DownloadConfig {
    /**
     * 最大连接数
     */
    int getMaxConnections();

    /**
     * 最大重试次数
     */
    int getMaxRetries();

    /**
     * 超时时间（毫秒）
     */
    long getTimeoutMillis();

    /**
     * 线程数
     */
    int getThreadCount();

    /**
     * 缓冲区大小
     */
    int getBufferSize();

    /**
     * 是否启用缓存
     */
    boolean isCacheEnabled();

    /**
     * 最大缓存大小（字节）
     */
    long getMaxCacheSize();

    /**
     * 是否支持断点续传
     */
    boolean isResumeSupported();

    /**
     * 下载速度阈值
     */
    float getSpeedThreshold();

    /**
     * Returns the HttpRequester for hosts; implementations may return null, as
     * DefaultDownloadConfig does.
     */
    HttpRequester getHostConfig();
}
