/*
 * Measures how long the app stays in the foreground and reports that duration as statistics.
 * onStart records an elapsed-realtime mark once per session, ignoring repeat calls while a session
 * is open. onStop closes the session only under the conditions below and reports runs of at least
 * 3000 ms through two StatUtils calls. The two static fields are shared by every caller and are
 * not synchronized.
 */
package com.nearme.themespace.monitor;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.SystemClock;

import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 监控应用生命周期，包括锁屏
 */
public final class AppLifeCycleMonitor {
    /**
     * True from an accepted onStart until the onStop that closes the session; it stops repeat
     * onStart calls from moving the start mark.
     */
    private static boolean isStarted = false;
    private static long startTime = 0;

    public static void onStart() {
        ThemeLog.logDebug("AppLifeCycleMonitor", "onStart enter, mIsStarted = " + isStarted);
        if (!isStarted) {
            // elapsedRealtime is monotonic and keeps counting during deep sleep, so the later
            // difference does not shift with wall-clock changes.
            startTime = SystemClock.elapsedRealtime();
            isStarted = true;

            ThemeLog.logDebug("AppLifeCycleMonitor", "====================onStart, mIsStarted = " + isStarted + ", mStartTime = " + startTime);
        }
    }

    /**
     * Ends the session only when this process is no longer foreground (importance other than
     * IMPORTANCE_FOREGROUND) or the keyguard is locked. Otherwise the session keeps running,
     * for example between the app's own activities.
     */
    public static void onStop(final Context p_context) {
        ActivityManager activityManager = (ActivityManager) p_context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        boolean isBackground = false;
        // If the list is null or has no entry named after the package, isBackground stays false
        // and only a locked keyguard can end the session.
        if(processes != null) {
            for(Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator(); iterator.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                if(processInfo.processName.equals(p_context.getPackageName())) {
                    if(processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isBackground = true;
                    }
                    // Stops at the first entry with a matching process name.
                    break;
                }
            }
        }

        ThemeLog.logDebug("AppLifeCycleMonitor", "onStop enter, mIsStarted = " + isStarted + ", mStartTime = " + startTime + ", isBackground = " + isBackground);

        // Example: onStart at 10000 ms and a qualifying onStop at 14500 ms give runningTime 4500,
        // which is reported; an onStop at 12000 ms gives 2000, which is only logged.
        if (isStarted && (isBackground || ((KeyguardManager) p_context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked())) {
            long stopTime = SystemClock.elapsedRealtime();
            long runningTime = stopTime - startTime;
            if(runningTime >= 3000L) {
                StatUtils.onEventWithName(p_context, "app_foreground_running_time", String.valueOf(runningTime));
                Map<String, String> map = new HashMap<>();
                map.put("duration", String.valueOf(runningTime));
                StatUtils.onStat(p_context, "10002", "204", map, 1);
            }

            ThemeLog.logDebug("AppLifeCycleMonitor", "===================== onStop, runningTime = " + runningTime);

            // Both fields reset even when the run was too short to report, so the next onStart
            // opens a fresh session.
            startTime = stopTime;
            isStarted = false;
        }
    }

}
