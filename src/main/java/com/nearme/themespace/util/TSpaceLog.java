/*
 * Gives the app static logging calls on top of the "log" component, adding a "TSpace." prefix to
 * most module tags. The Logger is looked up lazily and cached; while the lookup returns null,
 * every call does nothing and the lookup is tried again next time. DEBUG is read once when the
 * class loads, from "persist.sys.assert.panic". logDebug, logWarn and the cdo_net methods emit
 * only when it is true, while writeToFile, logToFile, logError and logInfo emit whenever a logger
 * is found. The short-named methods just forward to these.
 */
package com.nearme.themespace.util;

import android.os.SystemProperties;

import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.log.Logger;

public final class TSpaceLog {
    /**
     * Stays null until a lookup succeeds, so a missing component is retried on each call.
     */
    private static Logger logService;
    /**
     * Because it is read at class initialization, changing the property takes effect only in a new
     * process.
     */
    public static final boolean DEBUG = SystemProperties.getBoolean("persist.sys.assert.panic", false);
    public static final boolean LOCAL_DEBUG_OPEN = SystemProperties.getBoolean("themespace.local.debug.open", false);
    public static final boolean PANIC_ENABLED = DEBUG;

    private static Logger getLogService() {
        if (logService == null) {
            logService = (Logger) ComponentManager.getInstance(AppUtil.getAppContext()).getComponent("log");
        }
        return logService;
    }

    public static void writeToFile(String content) {
        if (getLogService() != null) {
            getLogService().warn("write_file", content);
        }
    }

    public static void logToFile(String module,String content) {
        if (getLogService() != null) {
            getLogService().printLog("TSpace." + module, content, true);
        }
    }

    public static void logError(String module, String content, Throwable throwable) {
        if (getLogService() != null) {
            getLogService().warn("TSpace." + module, content + ", e=" + throwable);
        }
    }

    public static void logDebug(String module, String content) {
        if (DEBUG && null != getLogService()) {
            getLogService().info("TSpace." + module, content);
        }
    }

    /**
     * Info lines are written at warn level and are not gated by DEBUG.
     */
    public static void logInfo(String module, String content) {
        if (null != getLogService()) {
            getLogService().warn("TSpace." + module, content);
        }
    }

    /**
     * Writes at error level under the bare module tag, with no "TSpace." prefix, and only when
     * DEBUG is on.
     */
    public static void logWarn(String module, String content) {
        if (DEBUG && null != getLogService()) {
            getLogService().error(module, content);
        }
    }

    /**
     * Both cdo_net methods share one fixed tag and put the module name inside the message.
     */
    public static void logCdoNet(String module, String content) {
        if (DEBUG && null != getLogService()) {
            getLogService().debug("cdo_net", module + ": " + content);
        }
    }

    public static void logCdoNetError(String module, String content, Throwable throwable) {
        if (DEBUG && null != getLogService()) {
            getLogService().debug("cdo_net", module + ": " + content + ", e=" + throwable);
        }
    }

    public static void d(String module, String content) {
        logDebug(module, content);
    }

    public static void logD(String module, String content) {
        logDebug(module, content);
    }

    public static void logVerbose(String module, String content) {
        logDebug(module, content);
    }

    public static void i(String module, String content) {
        logInfo(module, content);
    }

    public static void logI(String module, String content) {
        logInfo(module, content);
    }

    /** Lines of the purchase and trial flow, kept in the log file. */
    public static void logMessage(String content) {
        logToFile("message", content);
    }

    public static void logW(String module, String content) {
        logWarn(module, content);
    }

    public static void logWarning(String module, String content) {
        logWarn(module, content);
    }
}
