/*
 * Single shared uncaught-exception handler that only logs the failing thread's id and the
 * throwable through LogUtil2.error, which prints only while debugEnabled is set.
 */
package com.ixtavio.acs.thread;

import com.ixtavio.acs.log.LogUtil2;

/**
 * Crash handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil2.error("CrashHandler", "thread id=" + t.getId(), e);
    }
}
