/*
 * Measures how long the app stays in use between a start and a qualifying stop, and reports that
 * span as a statistics event. onStart records an elapsed-realtime timestamp and sets a started
 * flag, both held in static state. onStop checks whether this app's process is no longer
 * foreground or the keyguard is locked. Only then does it close the span, report it when it lasted
 * at least 3000 ms, and clear the flag so the next onStart opens a new span.
 */
package com.nearme.themespace.stat;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.SystemClock;

import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppLifeCycleMonitor {

    /** 启动时间 */
    private static long sStartTime;

    /** 是否已启动 */
    private static boolean sIsStarted;

    /**
     * Calls made while a span is already open are ignored, so the span always starts from the
     * first onStart after the last qualifying onStop.
     */
    public static void onStart() {
        TSpaceLog.d("AppLifeCycleMonitor", "onStart enter, mIsStarted = " + sIsStarted);
        if (!sIsStarted) {
            sStartTime = SystemClock.elapsedRealtime();
            sIsStarted = true;
            TSpaceLog.d("AppLifeCycleMonitor",
                    "====================onStart, mIsStarted = " + sIsStarted + ", mStartTime = " + sStartTime);
        }
    }

    /**
     * A stop while the app is still foreground and the screen is unlocked leaves the span open, so
     * the timing continues across it.
     */
    public static void onStop(Context context) {
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                am.getRunningAppProcesses();
        boolean isBackground = false;
        // If the process list is null or holds no entry named after the package, isBackground
        // stays false and only the lock-screen check can close the span.
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_FOREGROUND) {
                        isBackground = true;
                    }
                    // The loop stops at the first entry with the package's name, so only that
                    // entry's importance is looked at.
                    break;
                }
            }
        }
        TSpaceLog.d("AppLifeCycleMonitor",
                "onStop enter, mIsStarted = " + sIsStarted
                        + ", mStartTime = " + sStartTime + ", isBackground = " + isBackground);
        if (sIsStarted && (isBackground || isLockScreen(context))) {
            long endTime = SystemClock.elapsedRealtime();
            // elapsedRealtime is unaffected by wall-clock changes. For example, a start at 10000
            // and an end at 12500 give 2500, which is under 3000, so nothing is reported but the
            // span still closes.
            long runningTime = endTime - sStartTime;
            if (runningTime >= 3000) {
                Map<String, String> map = new HashMap<>();
                map.put("duration", String.valueOf(runningTime));
                StatisticsUtil2.onEvent(context, "10002", "204", map, 1);
            }
            TSpaceLog.d("AppLifeCycleMonitor",
                    "===================== onStop, runningTime = " + runningTime);
            // Moving the start to the end time means a missed onStart cannot produce a span that
            // covers the earlier period.
            sStartTime = endTime;
            sIsStarted = false;
        }
    }

    private static boolean isLockScreen(Context context) {
        KeyguardManager keyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager is treated as an unlocked screen.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
