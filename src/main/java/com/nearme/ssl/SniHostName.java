/*
 * Subclass of SniServerName; constructing it always throws UnsupportedOperationException, already
 * from the superclass constructor.
 */
package com.nearme.ssl;

public final class SniHostName extends SniServerName {
    public SniHostName() {
        super();
        throw new UnsupportedOperationException("Stub!");
    }
}
