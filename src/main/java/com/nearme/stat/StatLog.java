/*
 * Thin wrappers over the "log" component: logDebug writes verbose output only in debuggable apps,
 * while logForced always prints under the same tag.
 */
package com.nearme.stat;

import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.log.Logger;

public final class StatLog {
    /**
     * Evaluated once when the class loads, so AppUtil must already hold an app context by then.
     */
    public static final boolean debugEnabled = AppUtil.isDebuggable(AppUtil.getAppContext());

    /**
     * print debug log, only in debuggable builds
     */
    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Logger currentLogger = (Logger) ComponentManager.getInstance(AppUtil.getAppContext())
                    .getComponent("log");
            currentLogger.verbose("theme_cdo_stat", tag + ": " + msg);
        }
    }

    /**
     * print log
     */
    public static void logForced(String tag, String msg) {
        // The logger is looked up on every call, not cached.
        Logger currentLogger = (Logger) ComponentManager.getInstance(AppUtil.getAppContext())
                .getComponent("log");
        currentLogger.printLog("theme_cdo_stat", tag + ": " + msg, true);
    }
}
