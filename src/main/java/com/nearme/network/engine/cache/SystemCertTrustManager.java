/*
 * Final subclass that adds no behaviour: it passes the delegate and the alias cache store to
 * CertChainTrustManager unchanged.
 */
package com.nearme.network.engine.cache;

import com.nearme.network.cache.CacheStore;

import javax.net.ssl.X509TrustManager;

public final class SystemCertTrustManager extends CertChainTrustManager {
    public SystemCertTrustManager(X509TrustManager delegate, CacheStore cacheProvider) {
        super(delegate, cacheProvider);
    }
}
