package com.oppo.acs.util;

/**
 * Build switches of the ACS SDK: isRelease picks the release servers (else the test server),
 * enabled says whether the SDK serves ads at all.
 */
public final class AppConfig {
    public static volatile boolean isRelease = true;
    public static volatile boolean enabled = true;

    private AppConfig() {
    }
}
