/*
 * Both entry points are static but read the context the constructor stores, so an instance must be
 * made first; until then they return without doing anything. Each gets the ActivityManager,
 * gathers package names and hands them to kill, which skips this app and logs a refused kill
 * instead of throwing, so the loop goes on.
 */
package com.heytap.font;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * After a font change, ends the background processes of other apps so that they start again with
 * the new font: first those of the recent tasks, then the other running ones.
 */
public final class FontRefresher {
   private static final String TAG = "FontRefresher";
   private static final int MAX_RECENT_TASKS = 32;

   private static Context context;

   public FontRefresher(Context context) {
      FontRefresher.context = context.getApplicationContext();
   }

   public static void startRefresh() {
      ActivityManager am = activityManager();
      if (am == null) {
         return;
      }
      // At most 32 recent tasks; RECENT_IGNORE_UNAVAILABLE leaves out tasks that cannot be started
      // again.
      List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(MAX_RECENT_TASKS,
            ActivityManager.RECENT_IGNORE_UNAVAILABLE);
      if (tasks == null) {
         return;
      }
      for (ActivityManager.RecentTaskInfo task : tasks) {
         Intent intent = task.baseIntent;
         if (intent != null && intent.getComponent() != null) {
            kill(am, intent.getComponent().getPackageName());
         }
      }
   }

   public static void finishRefresh() {
      ActivityManager am = activityManager();
      if (am == null) {
         return;
      }
      List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
      if (processes == null) {
         return;
      }
      for (ActivityManager.RunningAppProcessInfo process : processes) {
         // A larger importance number means less important, so foreground and visible processes
         // are skipped while service, cached and other background ones are killed; a package
         // shared by several processes is passed once per process.
         if (process.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
               || process.pkgList == null) {
            continue;
         }
         for (String pkg : process.pkgList) {
            kill(am, pkg);
         }
      }
   }

   private static ActivityManager activityManager() {
      return context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
   }

   private static void kill(ActivityManager am, String pkg) {
      if (pkg == null || pkg.equals(context.getPackageName())) {
         return;
      }
      try {
         am.killBackgroundProcesses(pkg);
      } catch (SecurityException e) {
         Log.w(TAG, "kill " + pkg + ": " + e);
      }
   }
}
