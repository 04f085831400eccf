package com.nearme.platform.cache.util;

import com.nearme.platform.cache.log.Logger;

/**
 * Debug output under the cache library's log tag.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String message) {
        Logger.debug(message);
    }
}
