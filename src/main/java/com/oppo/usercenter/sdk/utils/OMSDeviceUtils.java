package com.oppo.usercenter.sdk.utils;

import android.content.Context;

public final class OMSDeviceUtils {

    private OMSDeviceUtils() {
    }

    /**
     * True on the export (international) build of the system, which carries the feature
     * "oppo.version.exp".
     */
    public static boolean isOPPOExp(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("oppo.version.exp");
        } catch (Exception e) {
            return false;
        }
    }
}
