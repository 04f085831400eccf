package com.nearme.network.util2;

import android.util.Log;

import com.nearme.network.NetworkSdk;

/**
 * The type Net log.
 */
public final class NetLog {

    /**
     * This stays null until setLogger runs. Until then every method writes through
     * android.util.Log.
     */
    private static NetworkSdk.NetworkLogger logger;

    /**
     * Set logger.
     * @param logger the logger
     */
    public static void setLogger(NetworkSdk.NetworkLogger logger) {
        // A later call replaces the logger for every caller. Passing null restores Log output.
        NetLog.logger = logger;
    }

    /**
     * Debug.
     *
     * @param tag     the tag
     * @param message the message
     */
    public static void debug(String tag, String message) {
        if (logger != null) {
            logger.logInfo(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    /**
     * Debug, handed to the logger with the flag as logInfoIf does; without a logger it goes to
     * Log.d.
     */
    public static void debug(String tag, String message, boolean flag) {
        if (logger != null) {
            logger.logInfoIf(tag, message, flag);
        } else {
            Log.d(tag, message);
        }
    }

    /** Short form of debug(tag, message). */
    public static void d(String tag, String message) {
        debug(tag, message);
    }

    /** Verbose: handed to the logger only as a non-forced info, else Log.v. */
    public static void v(String tag, String message) {
        if (logger != null) {
            logger.logInfoIf(tag, message, false);
        } else {
            Log.v(tag, message);
        }
    }

    /** Same as debug(tag, message, flag). */
    public static void log(String tag, String message, boolean flag) {
        debug(tag, message, flag);
    }

    /**
     * Info.
     *
     * @param tag     the tag
     * @param message the message
     */
    public static void info(String tag, String message) {
        if (logger != null) {
            logger.logInfo(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    /**
     * Warn.
     *
     * @param tag     the tag
     * @param message the message
     */
    public static void warn(String tag, String message) {
        if (logger != null) {
            logger.logWarning(tag, message);
        } else {
            Log.w(tag, message);
        }
    }

    /**
     * Warn if.
     *
     * @param tag     the tag
     * @param message the message
     * @param warn    the warn
     */
    public static void warnIf(String tag, String message, boolean warn) {
        if (logger != null) {
            // With a logger set, the flag is handed on unchecked. Without one, nothing is logged
            // when warn is false.
            logger.logInfoIf(tag, message, warn);
        } else {
            if (warn) {
                Log.w(tag, message);
            }
        }
    }
}
