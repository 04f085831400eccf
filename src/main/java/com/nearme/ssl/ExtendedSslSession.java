/*
 * Abstract SSLSession that adds local and peer signature algorithm lists and a list of SNI server
 * names; getRequestedServerNames returns null unless a subclass overrides it.
 */
package com.nearme.ssl;

import java.util.List;

import javax.net.ssl.SSLSession;

public abstract class ExtendedSslSession implements SSLSession {
    public abstract String[] getLocalSupportedSignatureAlgorithms();

    public abstract String[] getPeerSupportedSignatureAlgorithms();

    public List<SniServerName> getRequestedServerNames() {
        return null;
    }
}
