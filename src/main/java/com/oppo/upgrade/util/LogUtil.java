/*
 * Passes debug messages straight on to the upgrade SDK's logger.
 */
package com.oppo.upgrade.util;

import com.heytap.upgrade.util.LogUtils2;

public final class LogUtil {

    public static void debugMsg(String msg) {
        LogUtils2.debug(msg);
    }
}
