package com.nearme.network.download;

import android.text.TextUtils;

/**
 * One address a download was (or can be) read from: the url asked for, the url actually read
 * (after redirects or a backup url) and the host that served it, with the speed measured on it.
 * The speed is its score when choosing the best address.
 */
public final class ChunkInfo {

    private final String originUrl;
    private final String url;
    private final String host;
    private volatile float speed;

    public ChunkInfo(String originUrl, String url, String host) {
        this.originUrl = originUrl;
        this.url = url;
        this.host = host;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public float getScore() {
        return speed;
    }

    /** Usable for a new connection: it knows both the url and the host. */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(host);
    }

    /** Identifies the address: the url read and the host that served it. */
    public String getKey() {
        return url + "#" + host;
    }

    @Override
    public String toString() {
        return "ChunkInfo{originUrl=" + originUrl + ", url=" + url + ", host=" + host + ", speed=" + speed + "}";
    }
}
