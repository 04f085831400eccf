/*
 * StatCallback implementation with no behaviour, since the interface declares no methods.
 */
package com.heytap.upgrade.stat;

public final class NoopStatCallback implements StatCallback {
}
