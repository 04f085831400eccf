/*
 * Verifies TLS host names for connections whose URL host may be an IP. For an IP literal it
 * accepts the session if OkHttp's verifier matches any entry HttpDnsIpStore lists for that host.
 * It rejects the session when none match or none are stored. Other hosts go straight to OkHttp's
 * verifier.
 */
package com.nearme.network.httpdns;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * HTTPS 过程中使用, 主机为IP时按HttpDnsIpStore中记录的地址逐个校验
 */
public final class HttpDnsHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        if (Util.verifyAsIpAddress(host)) {
            List<String> hostIps = HttpDnsIpStore.getHostIps(host);
            if (hostIps != null) {
                for (String ip : hostIps) {
                    if (OkHostnameVerifier.INSTANCE.verify(ip, sslSession)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return OkHostnameVerifier.INSTANCE.verify(host, sslSession);
        }
    }
}
