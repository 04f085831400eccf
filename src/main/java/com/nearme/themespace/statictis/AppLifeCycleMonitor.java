/*
 * Measures how long the app stays in the foreground and reports that span as a statistics event.
 * onStart records a start time once per run, guarded by a static flag it shares with onStop.
 * onStop ends the run only when the app's process is no longer in the foreground or the screen is
 * locked, so stops between the app's own screens do not end it. Runs shorter than three seconds
 * end without sending an event.
 */
package com.nearme.themespace.statictis;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.SystemClock;

import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.StatisticEventUtils;

import java.util.List;

public class AppLifeCycleMonitor {
    private static final String TAG = "AppLifeCycleMonitor";

    /**
     * Shared by onStart and onStop: true from the first onStart until an onStop that finds the app
     * backgrounded or the keyguard locked.
     */
    public static boolean mIsStarted = false;
    public static long mStartTime = 0;
    private static final long LIMIT_TIME = 3000L;

    /**
     * Scans the running processes for the one named after this package; returns false when no such
     * entry is found.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // FOREGROUND = 100
                return appProcess.importance != 100;
            }
        }
        return false;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    public static void onStart(Context context) {
        LogUtils.DMLogD(TAG, "onStart enter, mIsStarted = " + mIsStarted);
        if (!mIsStarted) {
            // elapsedRealtime counts from boot and includes deep sleep, so the measured span is
            // not affected by wall-clock changes.
            mStartTime = SystemClock.elapsedRealtime();
            mIsStarted = true;
            LogUtils.DMLogD(TAG, "====================onStart, mIsStarted = " +mIsStarted + ", mStartTime = " + mStartTime);
        }
    }

    public static void onStop(Context context) {
        boolean isBackground = isBackground(context);
        LogUtils.DMLogD(TAG, "onStop enter, mIsStarted = " + mIsStarted + ", mStartTime = " + mStartTime + ", isBackground = " +isBackground);
        if (mIsStarted && (isBackground || isKeyguardLocked(context))) {
            long stopTime = SystemClock.elapsedRealtime();
            long runningTime = stopTime - mStartTime;
            // For example, a start at 10000 ms and a stop at 12500 ms gives 2500, which is below
            // the 3000 ms limit, so no event is sent but the run still ends.
            if (runningTime >= LIMIT_TIME) {
                StatisticEventUtils.onEvent(context, "app_foreground_running_time", String.valueOf(runningTime));
            }
            LogUtils.DMLogD(TAG, "===================== onStop, runingTime = " + runningTime);
            // A second onStop without an onStart finds mIsStarted false and reports nothing.
            mStartTime = stopTime;
            mIsStarted = false;
        }
    }

}
