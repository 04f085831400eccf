package com.nearme.network.support;

import android.net.Uri;
import android.text.TextUtils;

import com.nearme.network.httpdns.HttpDnsIpStore;

/**
 * Backup addresses for retries: the address a request to the same host last succeeded through.
 */
public final class HostUtil {

    private HostUtil() {
    }

    /**
     * The url with its host replaced by the last address that served that host, or null when
     * there is none (or it is the host itself).
     */
    public static String getBackupUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String ip = HttpDnsIpStore.getHostIp(host);
        if (TextUtils.isEmpty(ip) || ip.equalsIgnoreCase(host)) {
            return null;
        }
        int at = url.indexOf(host);
        return url.substring(0, at) + ip + url.substring(at + host.length());
    }
}
