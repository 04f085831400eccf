package com.nearme.themespace.util;

import android.os.SystemProperties;
import android.text.format.DateFormat;
import android.util.Log;

import com.nearme.themespace.ThemePaths;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Wrapper of logger.
 */
public final class ThemeLog {

    /**
     * Read once at class load, so changing the property takes effect only after a process restart.
     * It gates the debug, verbose and net logs. Warn and error logs are always written.
     */
    public static final boolean sAssertPanic =
            SystemProperties.getBoolean("persist.sys.assert.panic", false);
    
    public static final boolean sLocalDebug =
        SystemProperties.getBoolean("themespace.local.debug.open", false);
    
    /**
     * write log file.
     * @param message log message
     */
    public static void writeLogFile(String message) {
        try {
            String logFilePath = ThemePaths.getLogFilePath();
            File file = new File(logFilePath);
            // A failed create is only logged. Opening with mode "rw" below creates the file
            // anyway.
            if (!file.exists() && !file.createNewFile()) {
                ThemeLog.logWarn("FileUtil", "writeLogFile, file.createNewFile fails");
            }
            RandomAccessFile raf = new RandomAccessFile(logFilePath, "rw");
            try {
                // Seeking to the current length makes each write append.
                raf.seek(raf.length());

                String dateString = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();

                // The line is written as UTF-8 bytes.
                raf.write((dateString + " " + message + "\n").getBytes("UTF-8"));
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *logWarn.
     * @param tag tag
     * @param msg msg
     */
    public static void logWarn(String tag, String msg) {
        // Every tag gets the "TSpace." prefix. The net logs instead use the fixed tag "cdo_net"
        // and put the caller's tag in the message.
        Log.w("TSpace." + tag, msg);
    }
    
    /**
     * logDebugWithThrowable.
     *@param tag tag
     *@param msg msg
     *@param thr thr
     */
    public static void logDebugWithThrowable(String tag, String msg, Throwable thr) {
        if (sAssertPanic) {
            Log.d("TSpace." + tag, msg, thr);
        }
    }
    
    /**
     *logDebug.
     *@param tag tag
     *@param msg msg
     */
    public static void logDebug(String tag, String msg) {
        if (sAssertPanic) {
            Log.d("TSpace." + tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        Log.i("TSpace." + tag, msg);
    }

    /**
     *logError.
     *@param tag tag
     *@param msg msg
     */
    public static void logError(String tag, String msg) {
        Log.e("TSpace." + tag, msg);
    }
    
    /**
     *logVerbose.
     *@param tag tag
     *@param msg msg
     */
    public static void logVerbose(String tag, String msg) {
        if (sAssertPanic) {
            Log.v("TSpace." + tag, msg);
        }
    }

    /**
     *logNet.
     *@param tag tag
     *@param msg msg
     */
    public static void logNet(String tag, String msg) {
        if (sAssertPanic) {
            Log.d("cdo_net", tag + ": " + msg);
        }
    }
    
    /**
     *logNetWithThrowable.
     *@param tag tag
     *@param msg msg
     *@param thr thr
     */
    public static void logNetWithThrowable(String tag, String msg, Throwable thr) {
        if (sAssertPanic) {
            Log.d("cdo_net", tag + ": " + msg, thr);
        }
    }
}
