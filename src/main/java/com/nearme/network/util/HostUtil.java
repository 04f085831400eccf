package com.nearme.network.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.network.httpdns.HttpDnsIpStore;
import com.nearme.network.util2.NetworkEnv;

/**
 * Host to address mapping: the address a request to the same host last succeeded through, used
 * for retries while HttpDns is on.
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

    /** Whether requests may be sent to a host's known address (HttpDns is on). */
    public static boolean isHostMappingEnabled(Context context) {
        return NetworkEnv.isEnabled();
    }

    /** The url as it is sent when the host is mapped to its known address (see getBackupUrl). */
    public static String mapUrl(String url) {
        String mapped = getBackupUrl(url);
        return mapped == null ? url : mapped;
    }
}
