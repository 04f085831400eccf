/*
 * Answers questions about installed packages through the context's PackageManager. The installed
 * check, version code and version name share one private lookup, getPackageInfo, and differ only
 * in the field they read and the default they fall back to. Application info, intent matching and
 * launching each query the package manager directly. Every method checks its inputs first and
 * catches exceptions, so callers get a default rather than a throw.
 */
package com.ixtavio.cmn.base.util.pkg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixtavio.cmn.base.log.Logger;

/**
 * Package queries of the ad SDKs. A missing package, an empty name or a failing package manager
 * answers "not installed", null, 0 or "".
 */
public final class PackageHelper {
    private static final String TAG = "PackageHelper";

    private PackageHelper() {
    }

    /**
     * True exactly when getPackageInfo finds the package; an unknown name makes the lookup throw,
     * and the throw turns into null.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        return getPackageInfo(context, pkgName) != null;
    }

    public static ApplicationInfo getApplicationInfo(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(pkgName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the int versionCode field of the package info, so a missing package and a version code
     * of 0 look the same to callers.
     */
    public static int getVersionCode(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns "" both when the package is missing and when it declares no version name.
     */
    public static String getVersionName(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities whose intent filters include CATEGORY_DEFAULT,
     * which are the ones a plain startActivity can reach. An empty result list gives false.
     */
    public static boolean hasActivityForIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            return !context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        } catch (Exception e) {
            Logger.warn(TAG, "hasActivityForIntent", e);
            return false;
        }
    }

    /** Starts the package's launcher activity; false when it has none or the start fails. */
    public static boolean launchPackage(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                return false;
            }
            // Added every time because the context may not be an Activity, and starting an
            // activity from such a context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.warn(TAG, "launchPackage " + pkgName, e);
            return false;
        }
    }

    /**
     * Flags 0 asks for the basic package info only. A NameNotFoundException for an unknown package
     * becomes null here.
     */
    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
