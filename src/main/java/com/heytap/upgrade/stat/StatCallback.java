/*
 * Marker interface with no methods; StatManager holds a no-op instance.
 */
package com.heytap.upgrade.stat;

public interface StatCallback {
}
