/*
 * Delivers one boolean result through a single callback method.
 */
package com.heytap.msp.sdk.base.callback;

public interface CompatibleCallback {
    public void compatibleResult(boolean result);
}
