package com.nearme.network.download2;

/**
 * Receives the result of each connection attempt; the engine's default only logs it.
 */
public interface ConnectListener {
    void onConnectResult(String url, String host, String currentConnectedIp,
            String originConnectedIp,
            int responseCode, Exception e);
}
