/*
 * Holds the HttpDns server host and query URL, each chosen once at class load from
 * AppUtil.isOversea().
 */
package com.nearme.network.httpdns;

import com.nearme.common.util.AppUtil;

/**
 * HttpDns服务器地址
 */

public final class GslbUrls {
    public static final String gslbHost =  AppUtil.isOversea() ?"dns-intl.example" : "dns.example";
    public static final String gslbUrl = AppUtil.isOversea() ? "https://dns-intl.example/gslb/d/v2" : "https://dns.example/gslb/d/v2";
}
