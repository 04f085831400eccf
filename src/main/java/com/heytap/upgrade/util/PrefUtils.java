/*
 * Keeps each upgrade value under its own key in one private SharedPreferences file and reads it
 * back with a fixed default when the key is missing: 0 for the int and long values, "0" for the
 * download status and both sizes, and an empty string for the other strings. Every write and
 * removal goes through apply, so the new value is visible to the next read at once and reaches
 * disk in the background. The download status, downloaded size, total size and progress are kept
 * as strings, so callers parse them themselves. clearUpgradeInfo drops every key in one edit
 * except the install root dir, which no method here removes.
 */
package com.heytap.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the upgrade SDK keeps between runs: the offered version and the state of its download.
 */
public final class PrefUtils {
    /**
     * Every method opens this one file by name; renaming it would leave the values kept by earlier
     * runs unread.
     */
    private static final String PREFS_NAME = "upgrade_sdk_prefs";

    /**
     * Each constant names the key that one value lives under; changing a key makes its stored
     * value read as the default.
     */
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_UPGRADE_FLAG = "upgrade_flag";
    private static final String KEY_APK_URL = "apk_url";
    private static final String KEY_APK_SIZE = "apk_size";
    private static final String KEY_APK_MD5 = "apk_md5";
    private static final String KEY_PATCH_URL = "patch_url";
    private static final String KEY_PATCH_SIZE = "patch_size";
    private static final String KEY_PATCH_MD5 = "patch_md5";
    private static final String KEY_INSTALL_ROOT_DIR = "install_root_dir";
    private static final String KEY_DOWNLOAD_STATUS = "download_status";
    private static final String KEY_DOWNLOADED_SIZE = "downloaded_size";
    private static final String KEY_TOTAL_SIZE = "total_size";
    private static final String KEY_PROGRESS = "progress";

    /**
     * Android returns the same SharedPreferences instance for the same name within a process, so
     * opening it on every call costs little.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Passing null as the value works like remove, so the matching getter then returns its
     * default; apply gives no result, and a write still in flight when the process dies can be
     * lost.
     */
    private static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Removing a key makes its getter fall back to its default, for example 0 for the version code
     * or "" for the apk url.
     */
    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * Returns 0 when no version is stored, for example after clearUpgradeInfo; a key holding a
     * non-int value makes getInt throw ClassCastException.
     */
    public static int getVersionCode(Context context) {
        return prefs(context).getInt(KEY_VERSION_CODE, 0);
    }

    /**
     * Formats the stored int, so a missing version gives "0" rather than an empty string.
     */
    public static String getVersionCodeString(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    public static void setVersionCode(Context context, int versionCode) {
        prefs(context).edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    public static String getVersionName(Context context) {
        return getString(context, KEY_VERSION_NAME, "");
    }

    public static void setVersionName(Context context, String versionName) {
        setString(context, KEY_VERSION_NAME, versionName);
    }

    public static void removeVersionName(Context context) {
        remove(context, KEY_VERSION_NAME);
    }

    public static String getDescription(Context context) {
        return getString(context, KEY_DESCRIPTION, "");
    }

    public static void setDescription(Context context, String description) {
        setString(context, KEY_DESCRIPTION, description);
    }

    public static void removeDescription(Context context) {
        remove(context, KEY_DESCRIPTION);
    }

    public static int getUpgradeFlag(Context context) {
        return prefs(context).getInt(KEY_UPGRADE_FLAG, 0);
    }

    public static void setUpgradeFlag(Context context, int flag) {
        prefs(context).edit().putInt(KEY_UPGRADE_FLAG, flag).apply();
    }

    public static void removeUpgradeFlag(Context context) {
        remove(context, KEY_UPGRADE_FLAG);
    }

    public static String getApkUrl(Context context) {
        return getString(context, KEY_APK_URL, "");
    }

    public static void setApkUrl(Context context, String url) {
        setString(context, KEY_APK_URL, url);
    }

    public static void removeApkUrl(Context context) {
        remove(context, KEY_APK_URL);
    }

    /**
     * The size is a long, and 0 means no size has been stored.
     */
    public static long getApkSize(Context context) {
        return prefs(context).getLong(KEY_APK_SIZE, 0);
    }

    public static void setApkSize(Context context, long size) {
        prefs(context).edit().putLong(KEY_APK_SIZE, size).apply();
    }

    public static void removeApkSize(Context context) {
        remove(context, KEY_APK_SIZE);
    }

    public static String getApkMd5(Context context) {
        return getString(context, KEY_APK_MD5, "");
    }

    public static void setApkMd5(Context context, String md5) {
        setString(context, KEY_APK_MD5, md5);
    }

    public static void removeApkMd5(Context context) {
        remove(context, KEY_APK_MD5);
    }

    public static String getPatchUrl(Context context) {
        return getString(context, KEY_PATCH_URL, "");
    }

    public static void setPatchUrl(Context context, String url) {
        setString(context, KEY_PATCH_URL, url);
    }

    public static void removePatchUrl(Context context) {
        remove(context, KEY_PATCH_URL);
    }

    public static long getPatchSize(Context context) {
        return prefs(context).getLong(KEY_PATCH_SIZE, 0);
    }

    public static void setPatchSize(Context context, long size) {
        prefs(context).edit().putLong(KEY_PATCH_SIZE, size).apply();
    }

    public static void removePatchSize(Context context) {
        remove(context, KEY_PATCH_SIZE);
    }

    public static String getPatchMd5(Context context) {
        return getString(context, KEY_PATCH_MD5, "");
    }

    public static void setPatchMd5(Context context, String md5) {
        setString(context, KEY_PATCH_MD5, md5);
    }

    public static void removePatchMd5(Context context) {
        remove(context, KEY_PATCH_MD5);
    }

    /**
     * Empty when unset; with no remover and no removal in clearUpgradeInfo, a directory once set
     * survives clearing the offered version.
     */
    public static String getInstallRootDir(Context context) {
        return getString(context, KEY_INSTALL_ROOT_DIR, "");
    }

    public static void setInstallRootDir(Context context, String dir) {
        setString(context, KEY_INSTALL_ROOT_DIR, dir);
    }

    /**
     * 0 downloading, 1 paused, 2 done, 4 patch downloaded
     */
    public static String getDownloadStatus(Context context) {
        // A missing status reads as "0", the same as a stored "0".
        return getString(context, KEY_DOWNLOAD_STATUS, "0");
    }

    public static void setDownloadStatus(Context context, String status) {
        setString(context, KEY_DOWNLOAD_STATUS, status);
    }

    public static void clearDownloadStatus(Context context) {
        remove(context, KEY_DOWNLOAD_STATUS);
    }

    /**
     * Stored as a decimal string such as "1048576"; a missing value reads as "0".
     */
    public static String getDownloadedSize(Context context) {
        return getString(context, KEY_DOWNLOADED_SIZE, "0");
    }

    public static void setDownloadedSize(Context context, String size) {
        setString(context, KEY_DOWNLOADED_SIZE, size);
    }

    public static void clearDownloadedSize(Context context) {
        remove(context, KEY_DOWNLOADED_SIZE);
    }

    public static String getTotalSize(Context context) {
        return getString(context, KEY_TOTAL_SIZE, "0");
    }

    public static void setTotalSize(Context context, String size) {
        setString(context, KEY_TOTAL_SIZE, size);
    }

    /**
     * Unlike the sizes, a missing progress reads as "" rather than "0".
     */
    public static String getProgress(Context context) {
        return getString(context, KEY_PROGRESS, "");
    }

    public static void setProgress(Context context, String progress) {
        setString(context, KEY_PROGRESS, progress);
    }

    /**
     * Removes only the progress; the downloaded and total sizes stay until cleared on their own or
     * by clearUpgradeInfo.
     */
    public static void clearDownloadProgress(Context context) {
        remove(context, KEY_PROGRESS);
    }

    /**
     * forgets the offered version and its download
     */
    public static void clearUpgradeInfo(Context context) {
        // Chaining every removal on one editor applies them together in a single apply; the
        // install root dir is left out, so the download location outlives the cleared info.
        prefs(context).edit()
                .remove(KEY_VERSION_CODE).remove(KEY_VERSION_NAME).remove(KEY_DESCRIPTION)
                .remove(KEY_UPGRADE_FLAG).remove(KEY_APK_URL).remove(KEY_APK_SIZE).remove(KEY_APK_MD5)
                .remove(KEY_PATCH_URL).remove(KEY_PATCH_SIZE).remove(KEY_PATCH_MD5)
                .remove(KEY_DOWNLOAD_STATUS).remove(KEY_DOWNLOADED_SIZE).remove(KEY_TOTAL_SIZE)
                .remove(KEY_PROGRESS)
                .apply();
    }
}
