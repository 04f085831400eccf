/*
 * Decides whether the device is an Indian build: the region system property wins, and only when it
 * is empty does the configured locale's country decide, compared case-insensitively with IN.
 */
package com.heytap.statistics.helper;

import android.content.Context;

import com.heytap.statistics.net.NetworkPolicy;

/**
 * Tells an export build sold in India by its region setting.
 */
public final class VersionChecker {
    private VersionChecker() {
    }

    public static boolean isInVersion(Context context) {
        String region = NetworkPolicy.getSystemProperty("persist.sys.oppo.region", "");
        if (region.length() == 0 && context != null) {
            region = context.getResources().getConfiguration().locale.getCountry();
        }
        return "IN".equalsIgnoreCase(region);
    }
}
