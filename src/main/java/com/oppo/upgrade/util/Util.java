/*
 * Hands the package-name lookup to the upgrade SDK's own helper.
 */
package com.oppo.upgrade.util;

import android.content.Context;

import com.heytap.upgrade.util.Utils2;

public final class Util {

    public static String getPackageName(Context context) {
        return Utils2.getPackageName(context);
    }
}
