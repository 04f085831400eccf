package com.oppo.acs.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nearme.instant.router.Instant;
import com.nearme.instant.router.callback.Callback;

/**
 * Opens the ads' quick-app (instant) links through the instant router, and tells the version of
 * the router and of the quick-app platform for the ad requests.
 */
public final class AdLoader2 {
    private static final String TAG = "AdLoader2";
    private static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";
    /** Version of the instant router the SDK is built with. */
    private static final String ROUTER_VERSION_NAME = "1.0.0";

    private AdLoader2() {
    }

    /**
     * @param product app id the quick app is opened for (the ACS origin)
     * @param version its key (the ACS secret)
     * @param scene   the scene the request comes from
     * @param traceId trace id of the ad, "" when none
     */
    public static void request(Context context, String product, String version, String url, Callback callback,
                               String scene, String traceId) {
        String from = Instant.createFromBuilder().setScene(scene).setTraceId(traceId).build();
        Instant.createBuilder(product, version).setRequestUrl(url).setCallback(callback).setFrom(from).build()
                .request(context);
    }

    public static String getVersionName() {
        return ROUTER_VERSION_NAME;
    }

    /** Version code of the quick-app platform installed, -1 when it is not. */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PLATFORM_PACKAGE, 0);
            return info == null ? -1 : info.versionCode;
        } catch (Exception e) {
            Logger.debug(TAG, "getVersionCode: " + e);
            return -1;
        }
    }
}
