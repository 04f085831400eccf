/*
 * A static logging entry point that looks up the "log" component from CacheProvider on first use
 * and caches it. Debug messages go out only when the app is debuggable, while warnings and errors
 * are always forwarded. Until the component is found, calls are dropped silently and the lookup is
 * tried again on the next call.
 */
package com.nearme.log;

import com.nearme.CacheProvider;
import com.nearme.common.util.AppUtil;

public class FrameworkLog {

    private static ILogService mLogService;

    public static void d(String tag, String message) {
        if (AppUtil.isDebuggable(AppUtil.getAppContext())) {
            ILogService logService = getLogService();
            if (logService != null) {
                logService.d(tag, message);
            }
        }
    }

    public static void w(String tag, String message) {
        ILogService logService = getLogService();
        if (logService != null) {
            logService.w(tag, message);
        }
    }

    public static void e(String tag, String msg) {
        ILogService logService = getLogService();
        if (logService != null) {
            logService.e(tag, msg);
        }
    }

    private static ILogService getLogService() {
        if (mLogService == null) {
            mLogService = (ILogService) CacheProvider.getInstance(AppUtil.getAppContext()).getComponentService("log");
        }
        return mLogService;
    }
}
