/*
 * Immutable record of a monitor URL with a tag and a millisecond timestamp.
 */
package com.ixtavio.cmn.biz.monitor.event;

public final class MonitorRecord {
    public final String tag;
    public final String url;
    public final long timestamp;

    public MonitorRecord(String url) {
        // The one-argument form uses an empty tag and stamps the current wall-clock time.
        this.tag = "";
        this.url = url;
        this.timestamp = System.currentTimeMillis();
    }

    public MonitorRecord(String tag, String url, long timestamp) {
        this.tag = tag;
        this.url = url;
        this.timestamp = timestamp;
    }
}
