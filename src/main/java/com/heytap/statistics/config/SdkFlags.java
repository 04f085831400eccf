package com.heytap.statistics.config;

/**
 * Switches of the SDK: remoteEnabled allows the requests to the statistics server (strategy,
 * oid), registerEnabled the oid registration. Set at init from SDKConfig and the CTA state.
 */
public final class SdkFlags {
    private SdkFlags() {
    }

    public static volatile boolean remoteEnabled = true;
    public static volatile boolean registerEnabled = true;
}
