/*
 * Read-only record of an id, a key, and total and current byte counts, with a progress string.
 */
package com.nearme.download.platform;

public final class DownloadTmpInfo {
    private String id;
    private long totalSize;
    private long currentSize = 0;
    private String tag = null;

    public DownloadTmpInfo(String id, long totalSize, long currentSize, String key) {
        this.id = id;
        this.totalSize = totalSize;
        this.currentSize = currentSize;
        this.tag = key;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final long getCurrentSize() {
        return this.currentSize;
    }

    public final String toString() {
        // percent is a fraction, not a percentage: 50 of 200 prints 0.25. A totalSize of 0 prints
        // NaN when currentSize is 0, and Infinity for a positive currentSize.
        return "DownloadTmpInfo{id='" + this.id + "', totalSize=" + this.totalSize + ", currentSize=" + this.currentSize + ", percent=" + ((1.0d * this.currentSize) / this.totalSize) + '}';
    }
}
