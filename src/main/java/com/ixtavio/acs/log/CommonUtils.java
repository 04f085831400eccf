package com.ixtavio.acs.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers of the ACS common layer: text and network checks, and the one-time set-up of the
 * common log.
 */
public final class CommonUtils {

    private static volatile boolean initialized = false;

    private CommonUtils() {
    }

    /**
     * Sets up the common log once: with debug logging on, lines are also kept in the dump file
     * when external storage can take it.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        synchronized (CommonUtils.class) {
            if (!initialized) {
                if (LogUtil2.debugEnabled) {
                    LogUtil2.fileLogEnabled = LogUtil2.isLogDirReady();
                }
                initialized = true;
            }
        }
    }

    /** true for null, "" or only blanks. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** true when the active connection is a mobile one. */
    public static boolean isMobileNetwork(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Exception e) {
            LogUtil2.debug("CommonUtils", "isMobileNetwork", e);
            return false;
        }
    }
}
