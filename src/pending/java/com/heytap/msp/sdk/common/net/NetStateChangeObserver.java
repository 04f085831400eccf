/*
 * Callback for network changes: disconnected, or connected with a NetworkType.
 */
package com.heytap.msp.sdk.common.net;

public interface NetStateChangeObserver {

    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
