package com.nearme.network.httpdns;

/**
 * Names the HttpDns code shares: the tag its queries and logs go under, and the domain whose
 * answer is kept apart as the fallback record (the HttpDns server's own host, so the server stays
 * reachable when the system DNS fails).
 */
public final class HttpDnsConstants {

    public static final String REQUEST_TAG = "httpdns";

    public static final String DEFAULT_DOMAIN = GslbUrls.gslbHost;

    private HttpDnsConstants() {
    }
}
