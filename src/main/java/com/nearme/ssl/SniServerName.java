/*
 * Base type for server names; its constructor always throws UnsupportedOperationException, so
 * neither it nor any subclass can be instantiated.
 */
package com.nearme.ssl;

public class SniServerName {
    protected SniServerName() {
        throw new UnsupportedOperationException("Stub!");
    }
}
