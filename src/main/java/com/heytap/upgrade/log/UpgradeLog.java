/*
 * Static logging entry point that forwards each call to one shared Logger, a LogcatLogger here.
 */
package com.heytap.upgrade.log;

public final class UpgradeLog {

    private static Logger logger = new LogcatLogger();

    /**
     * 打印调试信息
     */
    public static void debug(final String tag, final String msg) {
        logger.debug(tag, msg);
    }

    /**
     * 打印警告信息
     */
    public static void warn(String tag, String msg) {
        logger.warn(tag, msg);
    }
}
