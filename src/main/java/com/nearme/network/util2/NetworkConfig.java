/*
 * Process-wide flags read once when the class loads: debuggability from the app context and two
 * switches from JVM system properties.
 */
package com.nearme.network.util2;

import com.nearme.common.util.AppUtil;

/**
 * The type Network config.
 */
public final class NetworkConfig {


    public static boolean notDebuggable = !AppUtil.isDebuggable(AppUtil.getAppContext());

    public static boolean httpsCheckEnabled;

    /**
     * Debuggable default false
     */
    public static boolean debuggable;

    static {
        try {
            // Boolean.valueOf is true only for "true", ignoring case; if reading fails both stay
            // false.
            httpsCheckEnabled = Boolean
                    .valueOf(System.getProperty("HTTPS_CHECK", "true"));
            debuggable = Boolean.valueOf(System.getProperty("DEBUGGABLE", "false"));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
