/*
 * Reports whether a system setting names a lock-screen package, reading it fresh on each call.
 */
package com.nearme.themespace.unlock;

import android.content.Context;
import android.provider.Settings;

public final class LockScreenUtils {
    static final String OPPO_UNLOCK_CHANGE_PKG = "oppo_unlock_change_pkg";

    public static boolean isUseApkLock(Context context) {
        String lockscreenName = Settings.System.getString(context.getContentResolver(), OPPO_UNLOCK_CHANGE_PKG);
        // An absent value, the literal text "null" or an empty string all count as unset.
        if (lockscreenName == null || "null".equals(lockscreenName) || "".equals(lockscreenName)) {
            return false;
        }
        return true;
    }
}
