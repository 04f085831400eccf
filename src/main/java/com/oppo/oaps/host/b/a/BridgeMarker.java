/*
 * Declares no methods, so implementers only carry the type.
 */
package com.oppo.oaps.host.b.a;

public interface BridgeMarker {
}
