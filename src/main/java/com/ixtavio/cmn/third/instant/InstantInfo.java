package com.ixtavio.cmn.third.instant;

import android.content.Context;

import com.ixtavio.cmn.base.util.pkg.PackageHelper;

/**
 * The version of the instant app platform installed on the phone; 0 when it is not installed.
 */
public final class InstantInfo {
    private static final String PLATFORM_PKG_NAME = "com.nearme.instant.platform";

    private InstantInfo() {
    }

    public static int getInstantVersion(Context context) {
        return PackageHelper.getVersionCode(context, PLATFORM_PKG_NAME);
    }
}
