package com.ixtavio.acs.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * 日志管理
 *
 */
public abstract class LogUtil2 {
    private static final String FILE_NAME = "acs_common.dump";

    private static final String TAG = "acs_common";

    private static final String TAG_END = ":";

    //日志开关
    public static volatile boolean debugEnabled = false;

    //本地日志开关
    public static boolean fileLogEnabled = false;

    /**
     * Debug
     *
     * @param oTag  tag
     * @param oMsg  msg
     */
    public static void debug(String oTag, String oMsg) {
        debug(oTag, oMsg, null);
    }

    /**
     * Debug
     *
     * @param oTag tag
     * @param oMsg msg
     * @param t    throwable
     */
    public static void debug(String oTag, String oMsg, Throwable t) {
        if (debugEnabled) {
            // For example "ACS_COMMON acs_thread_3:HttpURLSyncTask". The logcat tag itself is
            // always TAG.
            String fullTag = getLogPrefix() + Thread.currentThread().getName() + TAG_END + oTag;
            Log.d(TAG, fullTag + " : " + oMsg, t);
            if(fileLogEnabled) {
                saveLog("D", fullTag, oMsg, t);
            }
        }
    }

    /**
     * Warn
     *
     * @param oTag tag
     * @param oMsg msg
     * @param t    throwable
     */
    public static void warn(String oTag, String oMsg, Throwable t) {
        if (debugEnabled) {
            String fullTag = getLogPrefix() + Thread.currentThread().getName() + TAG_END + oTag;
            Log.w(TAG, fullTag + " : " + oMsg, t);
            if(fileLogEnabled) {
                saveLog("W", fullTag, oMsg, t);
            }
        }
    }

    /**
     * Error
     *
     * @param oTag tag
     * @param oMsg msg
     * @param t    throwable
     */
    public static void error(String oTag, String oMsg, Throwable t) {
        if (debugEnabled) {
            String fullTag = getLogPrefix() + Thread.currentThread().getName() + TAG_END + oTag;
            Log.e(TAG, fullTag + " : " + oMsg, t);
            if(fileLogEnabled) {
                saveLog("E", fullTag, oMsg, t);
            }
        }
    }

    /**
     * save log info
     */
    private static void saveLog(String logLevel, String oTag, String oMsg, Throwable t) {
        writeLogFile(logLevel, oTag, oMsg, t);
    }

    /**
     * write log info to log file
     */
    private static void writeLogFile(String logLevel, String oTag, String oMsg, Throwable t) {
        if (isLogDirReady()) {
            // Each call opens <external storage>/.acs/acs_common.dump in append mode and closes it
            // again, so the file only grows.
            File logFile = new File(getExternalStorageDir() + File.separator + ".acs" , FILE_NAME);

            PrintStream ps = null;
            try {
                ps = new PrintStream(new FileOutputStream(logFile, true), true);
                //Date format
                Date oNow = new Date();
                // Produces a line like "[yyyy-MM-dd HH:mm:ss][D][fullTag]msg". The stack trace, if
                // any, follows on its own lines.
                ps.printf("[%tF %tT][%s][%s]%s", oNow, oNow, logLevel, oTag, oMsg);
                ps.println();

                if (t != null) {
                    t.printStackTrace(ps);
                    ps.println();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        } else {
            Log.e("LogUtil", "log file not ready!");
        }
    }

    /**
     * validate log dir, creating it if missing
     *
     * @return true if the external storage is available
     */
    public static boolean isLogDirReady() {
        // Returns true once storage is mounted, whether or not mkdirs succeeded. A missing
        // directory then shows up as FileNotFoundException in writeLogFile.
        try {
            File sdCard = getExternalStorageDir();
            if (sdCard != null) {
                File rootDir = new File(sdCard + File.separator + ".acs");
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                return true;
            } else {
                Log.e("LogUtil", "sd card not ready!");
            }

        } catch (Exception ex) {
            Log.e("acs_common", "initSplash log stream failed", ex);
        }

        return false;
    }

    /**
     * check if the external storage is mounted
     *
     * @return true : mounted/false : not mounted
     */
    public static boolean isExternalStorageMounted() {
        boolean mExternalStorageAvailable = false;
        try {
            // Any exception while querying the storage state counts as not mounted.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) { //判断外部存储是否已挂载
                mExternalStorageAvailable = true;
            }
        } catch (Exception e) {
            //nothing to do
        }
        return mExternalStorageAvailable;
    }

    /**
     * get external storage directory
     *
     * @return null : external storage not mounted
     */
    public static File getExternalStorageDir() {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /**
     * get log prefix
     *
     * @return log prefix
     */
    private static String getLogPrefix() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("ACS_COMMON ");
        return builder.toString();
    }
}
