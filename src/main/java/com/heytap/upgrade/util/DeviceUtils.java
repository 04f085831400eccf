/*
 * Gives the device brand as Build.BRAND reports it.
 */
package com.heytap.upgrade.util;

import android.content.Context;
import android.os.Build;

public final class DeviceUtils {

    public static String getBrand(Context context) {
        return Build.BRAND;
    }
}
