/*
 * Fixed DownloadConfig values: seven connections, two retries, a three-second timeout, eight
 * threads, caching and resume switched off, and no host configuration.
 */
package com.nearme.download.platform.condition2;

import com.nearme.network.transport.HttpRequester;

/**
 * 默认配置实现
 */
public final class DefaultDownloadConfig implements DownloadConfig {
    @Override
    public final int getMaxConnections() {
        return 7;
    }

    @Override
    public final int getMaxRetries() {
        return 2;
    }

    @Override
    public final long getTimeoutMillis() {
        return 3_000L;
    }

    @Override
    public final int getThreadCount() {
        return 8;
    }

    @Override
    public final int getBufferSize() {
        return 1000;
    }

    @Override
    public final long getMaxCacheSize() {
        // Computed as 30L × 1024 × 1024 = 31,457,280 bytes; the L suffix keeps the product in long
        // arithmetic.
        return 30L * 1024 * 1024; // 30MB
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final boolean isResumeSupported() {
        return false;
    }

    @Override
    public final float getSpeedThreshold() {
        return 0.001f;
    }

    @Override
    public final HttpRequester getHostConfig() {
        // Returns null, so code reading the host configuration from this default gets no
        // HttpRequester.
        return null;
    }
}
