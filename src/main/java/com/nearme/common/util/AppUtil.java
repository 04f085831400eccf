/*
 * Keeps process-wide facts in static fields: the application context, foreground and consent flags
 * that callers set, and region, overseas and process-name values computed once and cached. Most
 * getters fall back to "", -1, null or false instead of throwing. setContext should run before
 * isOversea and getLocale, whose answers depend on the stored context.
 */
package com.nearme.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.View;

import java.util.List;
import java.util.Locale;

/**
 * 应用级公共信息：应用上下文、版本、地区、前后台与CTA状态。
 */
public class AppUtil {

    private static final String REGION_CN = "CN";

    /**
     * Holds the application context whenever one is available, so keeping it in a static field
     * does not keep an activity alive.
     */
    private static Context sAppContext;
    private static volatile boolean sForeground;
    private static volatile boolean sCtaPass;
    private static Boolean sOversea;
    private static String sRegion;
    private static String sProcessName;

    public static void setContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            // Falls back to the given context only when it has no application context; a null
            // argument leaves the stored one unchanged.
            sAppContext = app != null ? app : context;
        }
    }

    public static void setApplicationContext(Context context) {
        setContext(context);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * 外销版本：系统带 oppo.version.exp 特性，或地区不是中国。
     */
    public static boolean isOversea() {
        if (sOversea == null) {
            boolean exp = false;
            if (sAppContext != null) {
                exp = sAppContext.getPackageManager().hasSystemFeature("oppo.version.exp");
            }
            // Computed once and cached, so a call made before setContext skips the feature check
            // and keeps the region-only answer. With the feature absent, region "IN" gives true,
            // and "cn" gives false because the comparison ignores case.
            sOversea = exp || !REGION_CN.equalsIgnoreCase(getRegion());
        }
        return sOversea;
    }

    /**
     * 系统地区码，取不到时为 "CN"。
     */
    public static String getRegion() {
        if (sRegion == null) {
            // The property default covers a missing property, and the empty check maps an empty
            // value to "CN" as well.
            String region = SystemProperties.get("persist.sys.oppo.region", REGION_CN);
            sRegion = TextUtils.isEmpty(region) ? REGION_CN : region;
        }
        return sRegion;
    }

    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isCtaPass() {
        return sCtaPass;
    }

    public static void setCtaStatus(boolean pass) {
        sCtaPass = pass;
    }

    public static boolean isForeground() {
        return sForeground;
    }

    public static void setForeground(boolean foreground) {
        sForeground = foreground;
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static int getAppVersionCode(Context context) {
        // A null package name makes getPackageInfo return null, so a null context gives -1 here
        // and "" for the version name.
        PackageInfo info = getPackageInfo(context, context == null ? null : context.getPackageName());
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context == null ? null : context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean appExistByPkgName(Context context, String pkgName) {
        return getPackageInfo(context, pkgName) != null;
    }

    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用可用堆内存的 percent%（字节），用作内存缓存大小。
     */
    public static int getMemoryPercenter(Context context, int percent) {
        // The memory class is in megabytes; the large class is used when the app has the
        // large-heap flag, and Runtime.maxMemory is the fallback when neither is known.
        int memoryClass = 0;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
                memoryClass = largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();
            }
        }
        long heap = memoryClass > 0 ? memoryClass * 1024L * 1024L : Runtime.getRuntime().maxMemory();
        // With memory class 192 and percent 12, the heap is 201326592 bytes, and times 12 over 100
        // gives 24159191; the min keeps the int cast from overflowing on a huge result.
        return (int) Math.min(Integer.MAX_VALUE, heap * percent / 100);
    }

    public static String myProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        // Only a found name is cached; a miss returns null, and the next call searches again.
        int pid = Process.myPid();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        sProcessName = process.processName;
                        return sProcessName;
                    }
                }
            }
        }
        return null;
    }

    public static Locale getLocale() {
        if (sAppContext != null) {
            // Uses the locale of the app's current configuration once a context is stored,
            // otherwise the JVM default.
            return sAppContext.getResources().getConfiguration().locale;
        }
        return Locale.getDefault();
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
