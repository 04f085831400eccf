/*
 * Sends verbose, debug, info, warning and error logging to an installed ILog when one is set, and
 * to android.util.Log otherwise. Each level has a two-argument form and a form that also carries a
 * Throwable, and every call checks the current delegate again.
 */
package com.nearme.themespace.framework.basecomm.log;

import android.util.Log;

public class LogUtils {

    /**
     * Process-wide delegate; null means android.util.Log is used. It is written and read without
     * synchronization.
     */
    private static ILog iLog;
    /**
     * Passing null switches all later calls back to android.util.Log.
     */
    public static void setiLog(ILog log){
        iLog= log;
    }
    public static void v(String tag, String msg) {
        if (iLog!=null) {
            iLog.v(tag, msg);
        }else{
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (iLog!=null) {
            iLog.v(tag, msg, tr);
        }else{
            Log.v(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (iLog!=null) {
            iLog.d(tag, msg);
        }else{
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (iLog!=null) {
            iLog.d(tag, msg, tr);
        }else{
            Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (iLog!=null) {
            iLog.i(tag, msg);
        }else{
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (iLog!=null) {
            iLog.i(tag, msg, tr);
        }else{
            Log.i(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (iLog!=null) {
            iLog.w(tag, msg);
        }else{
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (iLog!=null) {
            iLog.w(tag, msg, tr);
        }else{
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (iLog!=null) {
            iLog.e(tag, msg);
        }else{
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (iLog!=null) {
            iLog.e(tag, msg, tr);
        }else{
            Log.e(tag, msg, tr);
        }
    }
}
