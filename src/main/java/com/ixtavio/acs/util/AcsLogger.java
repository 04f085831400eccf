/*
 * Writes SDK log messages to logcat and, when asked, to a dump file on external storage. Each
 * level method returns at once unless enabled is set. Otherwise it builds a tag from a fixed
 * prefix, the calling thread's name and the caller's tag, and logs the message under acs_sdk. When
 * fileLogEnabled is also set, it appends the same line through dumpLog and writeDumpFile, which
 * first calls isLogDirReady; that check goes through getSdCardDir and isSdCardReady to find
 * mounted storage and create its .acs directory.
 */
package com.ixtavio.acs.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public abstract class AcsLogger {

    private static final String logTag = "com.ixtavio.acs.f.h";

    private static final String mainLogTag = "acs_sdk";

    /**
     * Read only after enabled passes, so it has no effect while enabled is false.
     */
    public static boolean fileLogEnabled = false;

    /**
     * Every level method checks this first; volatile so a change made on one thread is seen by
     * threads that log afterwards.
     */
    public static volatile boolean enabled = false;

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled) {
            // For a thread named main and tag Net this gives "ACS_SDK main:Net", and the logcat
            // text becomes "ACS_SDK main:Net : " followed by the message.
            String realTag = logPrefix() + Thread.currentThread().getName() + ":" + tag;
            Log.d(mainLogTag, realTag + " : " + msg, tr);
            if (fileLogEnabled) {
                dumpLog("D", realTag, msg, tr);
            }
        }
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (enabled) {
            String realTag = logPrefix() + Thread.currentThread().getName() + ":" + tag;
            Log.i(mainLogTag, realTag + " : " + msg, tr);
            if (fileLogEnabled) {
                dumpLog("I", realTag, msg, tr);
            }
        }
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (enabled) {
            String realTag = logPrefix() + Thread.currentThread().getName() + ":" + tag;
            Log.w(mainLogTag, realTag + " : " + msg, tr);
            if (fileLogEnabled) {
                dumpLog("W", realTag, msg, tr);
            }
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) {
            String realTag = logPrefix() + Thread.currentThread().getName() + ":" + tag;
            Log.e(mainLogTag, realTag + " : " + msg, tr);
            if (fileLogEnabled) {
                dumpLog("E", realTag, msg, tr);
            }
        }
    }

    private static void dumpLog(String logLevel, String tag, String msg, Throwable tr) {
        writeDumpFile(logLevel, tag, msg, tr);
    }

    private static void writeDumpFile(String logLevel, String tag, String msg, Throwable e) {
        PrintStream ps = null;
        try {
            if (!isLogDirReady()) {
                Log.e(logTag, "log file not ready!");
                return;
            }

            // The dump file is opened in append mode on every call and closed in the finally
            // block, so each message costs one open and close; autoflush pushes each println out.
            File logFile = new File(getSdCardDir() + File.separator + ".acs", "acs_sdk" + ".dump");
            ps = new PrintStream(new FileOutputStream(logFile, true), true);
            Date now = new Date();
            // %tF and %tT print the same Date as year-month-day and hour:minute:second, followed
            // by the level letter, the built tag and the message.
            ps.printf("[%tF %tT][%s][%s]%s", now, now, logLevel, tag, msg);
            ps.println();
            if (e != null) {
                e.printStackTrace(ps);
                ps.println();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }

    /**
     * Returns false when external storage is not mounted or an exception is thrown, and true
     * otherwise after trying to create the .acs directory if it is missing.
     */
    public static boolean isLogDirReady() {
        try {
            final File sdCardDir = getSdCardDir();
            if (sdCardDir != null) {
                File logDir = new File(sdCardDir + File.separator + ".acs");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
            } else {
                Log.e(logTag, "sd card not ready!");
                return false;
            }
        } catch (Exception e) {
            Log.e(mainLogTag, "initSplash log stream failed", e);
            return false;
        }
        return true;
    }

    /**
     * True only when the state is exactly MEDIA_MOUNTED, so read-only storage counts as not ready;
     * any exception yields false.
     */
    public static boolean isSdCardReady() {
        boolean mountStatus = false;
        try {
            mountStatus = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
        }
        return mountStatus;
    }

    public static File getSdCardDir() {
        if (isSdCardReady()) {
            return Environment.getExternalStorageDirectory();
        } else {
            return null;
        }
    }

    private static String logPrefix() {
        return "ACS_SDK ";
    }
}
