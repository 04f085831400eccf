package com.ixtavio.cmn.biz.ext;

import android.content.Context;

import com.ixtavio.cmn.base.util.pkg.PackageHelper;

/**
 * The maker's app store and browser installed on the phone, first found in the order below; ""
 * when none is installed.
 */
public final class DefaultAppNames {
    private static final String[] MARKET_PKG_NAMES = {"com.oppo.market", "com.heytap.market"};
    private static final String[] BROWSER_PKG_NAMES = {"com.heytap.browser", "com.coloros.browser",
            "com.nearme.browser", "com.android.browser"};

    private DefaultAppNames() {
    }

    public static String getMarketPkgName(Context context) {
        return firstInstalled(context, MARKET_PKG_NAMES);
    }

    public static String getBrowserPkgName(Context context) {
        return firstInstalled(context, BROWSER_PKG_NAMES);
    }

    private static String firstInstalled(Context context, String[] pkgNames) {
        for (String pkgName : pkgNames) {
            if (PackageHelper.isPackageInstalled(context, pkgName)) {
                return pkgName;
            }
        }
        return "";
    }
}
