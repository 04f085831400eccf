package com.heytap.upgrade.util;

import com.heytap.upgrade.log.UpgradeLog;

public final class LogUtils2 {
    private static final String TAG = "upgrade";

    /**
     * only when the SDK's debug log is on
     */
    public static void debug(String msg) {
        if (UrlUtils.isDebug) {
            UpgradeLog.debug(TAG, msg);
        }
    }

    public static void log(String msg) {
        UpgradeLog.warn(TAG, msg);
    }
}
