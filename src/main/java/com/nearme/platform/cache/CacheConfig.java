package com.nearme.platform.cache;

import java.io.File;

/**
 * Settings a cache reads in configure: disk size limit, memory size limit and directory.
 * A size of 0 or less leaves the cache's own default in place.
 */
public final class CacheConfig {

    /** 15 * 1024 * 1024 bytes. */
    public static final long DEFAULT_MAX_SIZE = 15L * 1024 * 1024;

    /** 5 * 1024 * 1024 bytes. */
    public static final long DEFAULT_MEMORY_MAX_SIZE = 5L * 1024 * 1024;

    private long maxSize;
    private long memoryMaxSize;
    private File cacheDir;

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public long getMemoryMaxSize() {
        return memoryMaxSize;
    }

    public void setMemoryMaxSize(long memoryMaxSize) {
        this.memoryMaxSize = memoryMaxSize;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** Back to unset values: each cache then keeps its own defaults. */
    public void reset() {
        maxSize = 0;
        memoryMaxSize = 0;
        cacheDir = null;
    }

    /** Fills the sizes that are unset with the defaults; the directory is left as is. */
    public void applyDefaults() {
        if (maxSize <= 0) {
            maxSize = DEFAULT_MAX_SIZE;
        }
        if (memoryMaxSize <= 0) {
            memoryMaxSize = DEFAULT_MEMORY_MAX_SIZE;
        }
    }
}
