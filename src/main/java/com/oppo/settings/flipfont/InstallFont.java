/*
 * Kills the background processes of other apps, either those behind the recent-task list or those
 * running at service importance or lower. Both public methods first get a list of packages from
 * the ActivityManager, then send each package name to kill(). kill() skips this app's own package
 * and logs any SecurityException instead of throwing it.
 */
package com.oppo.settings.flipfont;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * After a font is installed, ends the background processes of other apps so that they start
 * again with the new font.
 */
public class InstallFont {
    private static final String TAG = "InstallFont";
    /**
     * Upper bound on how many recent tasks getRecentTasks returns, so at most this many packages
     * are visited per call.
     */
    private static final int MAX_RECENT_TASKS = 32;

    private final Context context;
    private final ActivityManager activityManager;

    public InstallFont(Context context) {
        // Keeps the application context; kill() compares package names against its package name.
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * the apps of the recent tasks
     */
    public void killRecentPackage(Context context) {
        // The system service can come back null, in which case both public methods return without
        // killing anything.
        if (activityManager == null) {
            return;
        }
        List<ActivityManager.RecentTaskInfo> tasks = activityManager.getRecentTasks(MAX_RECENT_TASKS,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (tasks == null) {
            return;
        }
        // Packages are not de-duplicated, so several tasks of one app lead to repeated kill calls
        // for the same package.
        for (ActivityManager.RecentTaskInfo task : tasks) {
            Intent intent = task.baseIntent;
            if (intent != null && intent.getComponent() != null) {
                kill(intent.getComponent().getPackageName());
            }
        }
    }

    /**
     * the other apps running in the background
     */
    public void killAppProcess() {
        if (activityManager == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A lower importance value means a more important process, so foreground, visible and
            // perceptible processes are skipped and service or cached ones are killed.
            if (process.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    || process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                kill(pkg);
            }
        }
    }

    /**
     * Swallowing the SecurityException that killBackgroundProcesses throws without its permission
     * lets the calling loops go on to the remaining packages.
     */
    private void kill(String pkg) {
        if (pkg == null || pkg.equals(context.getPackageName())) {
            return;
        }
        try {
            activityManager.killBackgroundProcesses(pkg);
        } catch (SecurityException e) {
            Log.w(TAG, "kill " + pkg + ": " + e);
        }
    }
}
