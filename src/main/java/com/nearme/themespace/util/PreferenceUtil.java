/*
 * Keeps the app's small persistent settings in the default SharedPreferences: flags, counters,
 * timestamps, version markers, URLs and string blobs, plus a few values in system settings. Nearly
 * every accessor opens its storage through getProtectedContext. That method switches to
 * device-protected storage when file-based encryption is on or the user is still locked, so
 * settings stay reachable before first unlock. Setters write through an Editor with apply(), so
 * the in-memory value changes at once while the disk write happens later. Each getter and setter
 * pair meets only through an identical literal key string. The personalized-recommendation setting
 * is also mirrored in a volatile in-memory cache.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.unlock.LockUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares the same storage and the single recommendation
 * cache below.
 */
public final class PreferenceUtil {

    /**
     * Holds -1 until the recommendation setting has been loaded, then 1 for on and 0 for off. It
     * is volatile, so a value set by setPersonalizedRecommendation on one thread is seen by
     * getPersonalizedRecommendationCached on another.
     */
    private static volatile int recommendationCache = -1;

    /**
     * Copies the stored string for each non-empty key into map under the caller's raw key, reading
     * the pref name that NetConfig.getConfigKey derives from it. keys must hold at least 18
     * entries because the loop bound is fixed at 18 rather than keys.length; a shorter array
     * throws ArrayIndexOutOfBoundsException. Keys with no stored value leave map untouched, so
     * entries already in it survive.
     */
    public static void readStringPrefsToMap(String[] keys, Map<String, Object> map) {
        // A null map returns before any storage is opened, so nothing is read.
        if (map == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        int length = 18;
        for (int i = 0; i < length; i++) {
            String key = keys[i];
            // Null or empty slots in keys are skipped, so the 18-slot array may contain gaps.
            if (!TextUtils.isEmpty(key)) {
                // The lookup uses the transformed key, and writeStringPrefsFromMap stores under
                // the same transform, so a value written there is found here.
                String value = sp.getString(NetConfig.getConfigKey(key), null);
                if (value != null) {
                    map.put(key, value);
                }
            }
        }
    }

    /**
     * Does nothing if map is null or empty; keys whose value is null are removed.
     */
    public static void writeStringPrefsFromMap(String[] keys, Map<String, Object> map) {
        // size() <= 0 treats an empty map like null, so an empty map cannot be used to clear all
        // stored keys.
        if (map == null || map.size() <= 0)
            return;
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        // Like the reader, this requires at least 18 entries in keys; only keys present in that
        // array are written or removed, whatever else map holds.
        int length = 18;
        for (int i = 0; i < length; i++) {
            String key = keys[i];
            if (!TextUtils.isEmpty(key)) {
                Object value = map.get(key);
                if (value == null) {
                    edit.remove(NetConfig.getConfigKey(key));
                } else {
                    // String.valueOf turns any value into text. For example, an Integer 5 is
                    // stored as "5" and comes back from readStringPrefsToMap as the String "5",
                    // not an Integer.
                    edit.putString(NetConfig.getConfigKey(key), String.valueOf(value));
                }
            }
        }

        // All puts and removes from the loop go out in one apply, so the in-memory preferences
        // switch to the whole new set at once.
        edit.apply();

    }

    /**
     * Maps a string's hash to a value that is zero or below. Math.abs(Integer.MIN_VALUE) overflows
     * back to MIN_VALUE, so that hash is returned unchanged, and every other hash becomes its
     * negated absolute value. Example: "ab" hashes to 97*31+98 = 3105, giving -3105; a hash of -7
     * stays -7; a hash of 0 stays 0. A null delegate throws NullPointerException.
     */
    public synchronized static int negativeHashCode(String delegate) {
        int min = Integer.MIN_VALUE;
        int hashCode = delegate.hashCode();
        return hashCode != min ? -Math.abs(hashCode) : min;
    }

    /**
     * Writes to system settings through the content resolver, not to the preference file.
     * getCurrentLockIndex reads the same settings key.
     */
    public static void setCurrentLockIndex(Context context, String lockPkg) {
        SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(),
                "pref.current.lock.index", lockPkg);
    }

    public static String getCurrentLockIndex(Context context) {
        String value = SettingsHelper.SystemSettingsCompat.getSystemString(
                context.getContentResolver(), "pref.current.lock.index");
        // Both a missing and an empty setting fall back to the default lock package. The fallback
        // is not written back, so each call recomputes it until something is stored.
        if (value == null || value.equals("")) {
            value = LockUtil.getDefaultLockPackage(context);
        }
        return value;
    }

    /**
     * Returns true only when the stored marker differs from 3, and stores 3 in the same step. On a
     * fresh install the default is 0, so the first call returns true and later calls return false.
     * Any stored value other than 3, higher or lower, counts as out of date.
     */
    public static boolean upgradeDefaultThemeVersion(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        if (sp.getInt("pref.default.theme.version", 0) != 3) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("pref.default.theme.version", 3);
            edit.apply();
            return true;
        }
        return false;
    }

    /**
     * Returns true while the stored marker is anything but 1. A missing key reads as 0, so a fresh
     * install reports stale until setLockInfoVersionCurrent runs.
     */
    public static boolean isLockInfoVersionStale(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getInt("pref.lock.info.version", 0) != 1;
    }

    /**
     * Stores the marker value 1 that isLockInfoVersionStale compares against; the two literals
     * must match.
     */
    public static void setLockInfoVersionCurrent(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("pref.lock.info.version", 1);
        edit.apply();
    }

    /**
     * Reads true when nothing is stored. clearGlobalLockSetting writes false.
     */
    public static boolean isGlobalLockSetting(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getBoolean("pref.is.global.lock.setting", true);
    }

    public static void clearGlobalLockSetting(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("pref.is.global.lock.setting", false);
        edit.apply();
    }

    /**
     * Reads true until markFirstGiftShown stores false.
     */
    public static boolean isFirstGift(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getBoolean("pref.is.first.gift", true);
    }

    public static void markFirstGiftShown(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("pref.is.first.gift", false);
        edit.apply();
    }

    /**
     * Reads true until markFirstStartDone stores false.
     */
    public static boolean isFirstStart(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getBoolean("pref.is.first.start", true);
    }

    public static void markFirstStartDone(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("pref.is.first.start", false);
        edit.apply();
    }

    /**
     * Stores the version code that hasNewUpgrade compares with the installed app's version code.
     */
    public static void setNewUpgradeVersion(Context context, int versionCode) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("pref.has.new.upgrade.version", versionCode);
        edit.apply();
    }

    public static boolean hasNewUpgrade(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        // True only when the stored code is strictly greater than the installed one. For example,
        // stored 120 against installed 118 is true, and stored 118 is false. Since the default is
        // 0, nothing stored means false.
        return sp.getInt("pref.has.new.upgrade.version", 0) > PhoneParamsUtils
                .getAppVersionCode(context);
    }

    /**
     * Paired with isNoticeClicked, which reads false until a value is stored.
     */
    public static void setNoticeClicked(Context context, boolean clicked) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("pref.is.notice.click", clicked);
        edit.apply();
    }

    public static boolean isNoticeClicked(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getBoolean("pref.is.notice.click", false);
    }

    /**
     * Uses a key separate from the "_wallpaper" variant below; the two values are stored and read
     * independently. Both read 0 when unset.
     */
    public static void setWallpaperApkVersionCode(Context context, int versionCode) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("pref.wallpaper.apk.versioncode", versionCode);
        edit.apply();
    }

    public static int getWallpaperApkVersionCode(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getInt("pref.wallpaper.apk.versioncode", 0);
    }

    /**
     * Has its own key, distinct from pref.wallpaper.apk.versioncode, so writing one never changes
     * the other.
     */
    public static void setWallpaperApkVersionCodeWallpaper(Context context, int versionCode) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("pref.wallpaper.apk.versioncode_wallpaper", versionCode);
        edit.apply();
    }

    public static int getWallpaperApkVersionCodeWallpaper(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getInt("pref.wallpaper.apk.versioncode_wallpaper", 0);
    }

    /**
     * Like the apk version pair, the decoupling version has two independent keys, with and without
     * the "_wallpaper" suffix. Both default to 0.
     */
    public static void setWallpaperDecouplingVersionWallpaper(Context context, int version) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("pref.wallpaper.decoupling.version_wallpaper", version);
        edit.apply();
    }

    public static int getWallpaperDecouplingVersionWallpaper(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getInt("pref.wallpaper.decoupling.version_wallpaper", 0);
    }


    public static void setWallpaperDecouplingVersion(Context context, int version) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("pref.wallpaper.decoupling.version", version);
        edit.apply();
    }

    public static int getWallpaperDecouplingVersion(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getInt("pref.wallpaper.decoupling.version", 0);
    }

    /**
     * Reads false when unset. setNeedInstallThemeSpaceLib writes either value.
     */
    public static boolean isNeedInstallThemeSpaceLib(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getBoolean("is_need_install_themespacelib", false);

    }

    public static void setNeedInstallThemeSpaceLib(Context context, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("is_need_install_themespacelib", value);
        edit.apply();

    }

    /**
     * Reads 0 until setSilentUpdateDialogShown stores 1. No other value is written by this class.
     */
    public static int getSilentUpdateDialogShowState(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getInt("pref.silent.update.dialog.show.state", 0);
    }

    public static void setSilentUpdateDialogShown(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("pref.silent.update.dialog.show.state", 1);
        edit.apply();
    }

    /**
     * Uses ThemeApp.appContext instead of a caller's context, so it depends on that field being
     * set. A null context makes getProtectedContext log and return null.
     */
    public static void setSilentUpdateDialogLastShowTime(long time) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("pref.silent.update.dialog.last.show.time_millis", time);
        edit.apply();
    }

    public static long getSilentUpdateDialogLastShowTime() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        // A result of 0 means no show time has been recorded.
        return sharedPreferences.
                getLong("pref.silent.update.dialog.last.show.time_millis", 0);
    }

    /**
     * Together with the duration setter, defines the trial window as a start time plus a duration,
     * both stored as longs.
     */
    public static void setTrialThemeStartTime(Context context, long time) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("pref.trialtheme.starttime", time);
        edit.apply();
    }

    public static long getTrialThemeStartTime(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getLong("pref.trialtheme.starttime", 0);
    }

    /**
     * Removes the key instead of writing 0, so the getter falls back to its default of 0.
     */
    public static void clearTrialThemeStartTime(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("pref.trialtheme.starttime");
        edit.apply();
    }

    public static void setTrialThemeDurationTime(Context context, long time) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("pref.trialtheme.durationtime", time);
        edit.apply();
    }

    public static long getTrialThemeDurationTime(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        // With no stored duration, or after clearTrialThemeDurationTime, the default is 1000 * 10
        // * 3 = 30000 ms, which is 30 seconds.
        return sharedPreferences.getLong("pref.trialtheme.durationtime", 1000 * 10 * 3);
    }

    /**
     * Clearing brings the duration back to the 30000 ms default, not to 0.
     */
    public static void clearTrialThemeDurationTime(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("pref.trialtheme.durationtime");
        edit.apply();
    }

    public static void setTrialSwitchOn(Context context, boolean isOn) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("pref.trial.switch.on", isOn);
        edit.apply();
    }

    /**
     * The trial switch reads as on when nothing has been stored.
     */
    public static boolean isTrialSwitchOn(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getBoolean("pref.trial.switch.on", true);
    }

    /**
     * Opens storage through AppUtil.getAppContext(); it still goes through getProtectedContext, so
     * it lands in the same preference file as the context-based accessors.
     */
    public static void setRewardVideoCacheEnabled(boolean enable) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(
                        PreferenceUtil.getProtectedContext(AppUtil.getAppContext()));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("pref.enable.reward.video.cache", enable);
        edit.apply();
    }

    /**
     * The reward video cache is enabled by default when the key is absent.
     */
    public static boolean isRewardVideoCacheEnabled() {
        return PreferenceManager
                .getDefaultSharedPreferences(
                        PreferenceUtil.getProtectedContext(AppUtil.getAppContext()))
                .getBoolean("pref.enable.reward.video.cache", true);
    }

    /**
     * Push messages are received by default when the key is absent.
     */
    public static boolean isReceivePushMessage(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getBoolean("pref.is.receive.push.message", true);
    }

    public static void setReceivePushMessage(Context context, boolean isReceive) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("pref.is.receive.push.message", isReceive);
        edit.apply();
    }

    /**
     * Returns null, not an empty string, when no register id has been stored.
     */
    public static String getOpushRegisterId(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getString("p.opush.register_id", null);
    }

    public static void setOpushRegisterId(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("p.opush.register_id", value);
        edit.apply();
    }

    /**
     * Returns null when no report info has been stored.
     */
    public static String getOpushReportInfo(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getString("p.opush.report_info", null);
    }

    public static void setOpushReportInfo(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("p.opush.report_info", value);
        edit.apply();
    }

    /**
     * Reads false until setNeedAutoStartApp stores true.
     */
    public static boolean isNeedAutoStartApp(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getBoolean("pref.is.need.auto.start.app", false);
    }

    public static void setNeedAutoStartApp(Context context, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("pref.is.need.auto.start.app", value);
        edit.apply();
    }

    /**
     * Stores the URL under a literal key in the default preference file.
     */
    public static void setIntegrationBillHelpUrl(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("pref.integration.bill.help.url", value);
        edit.apply();
    }

    public static void setIntellectualPropertyStatementUrl(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("pref.intellectual.property.rights.statement.url", value);
        edit.apply();
    }

    /**
     * Returns an empty string, not null, when unset, so callers can test with isEmpty without a
     * null check.
     */
    public static String getLastSharePicturePath(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getString("p_last_share_picture_path", "");
    }

    public static void setLastSharePicturePath(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("p_last_share_picture_path", value);
        edit.apply();
    }

    /**
     * Like the other URL getters here, this returns an empty string when nothing is stored.
     */
    public static String getPurchaseWarningUrl(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getString("pref.purchase.warning.url", "");
    }

    public static void setPurchaseWarningUrl(Context context, String url) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("pref.purchase.warning.url", url);
        edit.apply();
    }

    public static String getVipNoteUrl(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getString("pref.vip.note.url", "");
    }

    public static void setVipNoteUrl(Context context, String url) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("pref.vip.note.url", url);
        edit.apply();
    }

    public static String getBulletinUrl(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getString("pref.bulletin.url", "");
    }

    public static void setBulletinUrl(Context context, String url) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("pref.bulletin.url", url);
        edit.apply();
    }

    /**
     * Reads true on a fresh install, so the check asks for the warning until
     * clearNeedPurchaseWarning stores false.
     */
    public static boolean isNeedPurchaseWarning(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        //首次弹窗提示
        return sharedPreferences.getBoolean("p.check.is.need.purchase.warning", true);

    }

    public static void clearNeedPurchaseWarning(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p.check.is.need.purchase.warning", false);
        edit.apply();
    }

    /**
     * Stores false under the vip join note key. Its read side uses the same literal key name.
     */
    public static void clearNeedVipJoinNote(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p.check.is.need.vip.join.note", false);
        edit.apply();
    }

    /**
     * Reads false until markThemeTableDataUpdated stores true.
     */
    public static boolean hasUpdatedThemeTableData(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getBoolean("p.has.update.theme.table.data", false);
    }

    public static void markThemeTableDataUpdated(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p.has.update.theme.table.data", true);
        edit.apply();
    }

    /**
     * Returns an empty string when no cache path has been stored.
     */
    public static String getUserPhotoCachePath(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getString("p.user.photo.cache.path", "");

    }

    /**
     * Reads false until setNeedDeleteUnfinishDownloadTheme stores true.
     */
    public static boolean isNeedDeleteUnfinishDownloadTheme(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sp.getBoolean("p.is.need.delete.unfinish.download.theme.460", false);
    }

    public static void setNeedDeleteUnfinishDownloadTheme(Context context, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p.is.need.delete.unfinish.download.theme.460", value);
        edit.apply();
    }

    /**
     * Returns 0 when no notice id has been recorded.
     */
    public static long getLastFavoriteNoticeId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getLong("pref.last.favorite.notice.id", 0);
    }

    public static void setLastFavoriteNoticeId(Context context, long id) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("pref.last.favorite.notice.id", id);
        edit.apply();
    }

    /**
     * Reads false until setNeedShowFavoriteNotice stores true.
     */
    public static boolean isNeedShowFavoriteNotice(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getBoolean("pref.is.need.show.favorite.notice", false);
    }

    public static void setNeedShowFavoriteNotice(Context context, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("pref.is.need.show.favorite.notice", value);
        edit.apply();
    }

    /**
     * Stores under a key the caller chooses, in the same file as every literal key here, so a
     * caller key equal to one of them overwrites that setting.
     */
    public static void putStringPref(Context context, String key, String str) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor != null) {
            editor.putString(key, str);
            editor.apply();
        }
    }

    /**
     * Returns null when the key is missing.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, null);
        }
        return null;
    }


    /**
     * Reads -1 when unset, which tells "never stored" apart from any state the setter writes.
     */
    public static int getSpecialThemeUpdateState(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getInt("p.check.special.theme.update.state", -1);
    }

    public static void setSpecialThemeUpdateState(Context context, int value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("p.check.special.theme.update.state", value);
        edit.apply();
    }

    /**
     * Reads false until setNeedCheckInnerSystemThemeUpdate stores true.
     */
    public static boolean isNeedCheckInnerSystemThemeUpdate(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences
                .getBoolean("p.check.is.need.check.inner.system.theme.update", false);
    }

    public static void setNeedCheckInnerSystemThemeUpdate(Context context, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p.check.is.need.check.inner.system.theme.update", value);
        edit.apply();
    }

    /**
     * Reads false until markNewGiftActivityDisplayed stores true; nothing in this class sets it
     * back to false.
     */
    public static boolean isNewGiftActivityDisplayed(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getBoolean("is_display_new_gift_activity", false);
    }

    public static void markNewGiftActivityDisplayed(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("is_display_new_gift_activity", true);
        edit.apply();
    }


    /**
     * Copies the preference value into the system setting with the same key, only when it is
     * non-empty. An empty or missing preference leaves the system setting as it was rather than
     * clearing it.
     */
    public static void syncCurColorLockPackageName(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        String value = sharedPreferences.getString("cur_color_lock_pakcagename", null);
        if (StringUtil.isNotEmpty(value)) {
            SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(),
                    "cur_color_lock_pakcagename", value);
        }
    }

    /**
     * Reads 0 when no version has been stored.
     */
    public static int getWallpaperApkVersionOfLock() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        return sharedPreferences.getInt("p_wallpaper_apk_version_of_lock", 0);
    }

    public static void setWallpaperApkVersionOfLock(int version) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor != null) {
            editor.putInt("p_wallpaper_apk_version_of_lock", version);
            editor.apply();
        }
    }

    /**
     * Stores whatever string the caller passes, including null. getPollingUpdateResources returns
     * null when the key is absent.
     */
    public static void setPollingUpdateResources(String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor != null) {
            editor.putString("p.polling.update.resources", value);
            editor.apply();
        }
    }

    public static String getPollingUpdateResources() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        return
                sharedPreferences
                        .getString("p.polling.update.resources", null);
    }

    /**
     * Generic long getter for any key, returning 0 when the key is absent. It shares the file with
     * all named keys.
     */
    public static long getLongPref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(
                getProtectedContext(ThemeApp.appContext)
        ).getLong(key, 0L);
    }

    /**
     * Chains edit, putLong and apply in one expression; the write happens later, like the other
     * setters.
     */
    public static void putLongPref(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(
                getProtectedContext(ThemeApp.appContext)
        ).edit().putLong(key, value).apply();
    }

    /**
     * Returns an empty string when no coupon id has been stored.
     */
    public static String getOpushCouponId() {
        return PreferenceManager.getDefaultSharedPreferences(
                getProtectedContext(AppUtil.getAppContext())
        ).getString("p.opush.coupon.id", "");
    }

    public static void setOpushCouponId(String id) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(AppUtil.getAppContext()));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("p.opush.coupon.id", id);
        edit.apply();
    }

    /**
     * Reads false unless setPrintStat has stored true.
     */
    public static boolean isPrintStat() {
        return PreferenceManager.getDefaultSharedPreferences(
                getProtectedContext(AppUtil.getAppContext())
        ).getBoolean("p.stat.print.stat", false);
    }

    public static void setPrintStat(boolean isPrint) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(AppUtil.getAppContext()));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p.stat.print.stat", isPrint);
        edit.apply();
    }

    /**
     * Returns the stored visit time as text. When nothing is stored it returns "" and also records
     * the current time, so the first call returns "" and a later call returns that recorded time.
     * The value returned is always the one read before any write.
     */
    public static String getTimeVisitedThemeMain() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        String lastTime = sp.getString("p.time.visited.theme.main", "");
        if (TextUtils.isEmpty(lastTime)) {
            setTimeVisitedThemeMainNow();
        }
        return lastTime;
    }

    /**
     * Stores System.currentTimeMillis() as a decimal string built by string concatenation, not as
     * a long. Readers must parse it.
     */
    public static void setTimeVisitedThemeMainNow() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            edit.putString("p.time.visited.theme.main",
                    "" + System.currentTimeMillis());
            edit.apply();
        }
    }

    /**
     * Stores the current time in milliseconds as a string, the same way as
     * setTimeVisitedThemeMainNow.
     */
    public static void setTimeNotifiedRenewVipNow() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            edit.putString("p.time.notified.renew.vip",
                    "" + System.currentTimeMillis());
            edit.apply();
        }
    }

    /**
     * Returns "" when no renew-vip notice time has been stored.
     */
    public static String getTimeNotifiedRenewVip() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        String result = sp.getString("p.time.notified.renew.vip", "");
        return result;
    }

    /**
     * The unpaid-theme, unpaid-favorite, unused-theme and boot-theme entries below each keep a
     * millisecond time and or a count under separate keys. All of them read 0 when unset.
     */
    public static void setTimeUnpayTheme(long timeMills) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            edit.putLong("p.time.unpay.theme", timeMills);
            edit.apply();
        }
    }

    public static long getTimeUnpayTheme() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        long result = sp.getLong("p.time.unpay.theme", 0);
        return result;
    }

    /**
     * Stores the count exactly as given; incrementing is the caller's job, using
     * getCountUnpayTheme first.
     */
    public static void setCountUnpayTheme(int count) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            edit.putInt("p.cnt.unpay.theme", count);
            edit.apply();
        }
    }

    public static int getCountUnpayTheme() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        int result = sp.getInt("p.cnt.unpay.theme", 0);
        return result;
    }

    public static void setTimeUnpayFavor(long timeMills) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            edit.putLong("p.time.unpay.favor", timeMills);
            edit.apply();
        }
    }

    public static long getTimeUnpayFavor() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        long result = sp.getLong("p.time.unpay.favor", 0);
        return result;
    }

    /**
     * The unpaid-favorite count is independent of the unpaid-theme count; each has its own key.
     */
    public static void setCountUnpayFavor(int count) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            edit.putInt("p.cnt.unpay.favor", count);
            edit.apply();
        }
    }

    public static int getCountUnpayFavor() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        int result = sp.getInt("p.cnt.unpay.favor", 0);
        return result;
    }

    /**
     * The unused-theme count is stored as given, with no bounds check.
     */
    public static void setCountUnuseTheme(int count) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            edit.putInt("p.cnt.unuse.theme", count);
            edit.apply();
        }
    }

    public static int getCountUnuseTheme() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        int result = sp.getInt("p.cnt.unuse.theme", 0);
        return result;
    }

    public static void setTimeUnuseTheme(long timeMills) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            edit.putLong("p.time.unuse.theme", timeMills);
            edit.apply();
        }
    }

    public static long getTimeUnuseTheme() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        long result = sp.getLong("p.time.unuse.theme", 0);
        return result;
    }

    /**
     * Stores the boot-theme time in milliseconds as a long, unlike the visit times, which are
     * stored as strings.
     */
    public static void setTimeBootTheme(long timeMills) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            edit.putLong("p.time.boot.theme", timeMills);
            edit.apply();
        }
    }

    public static long getTimeBootTheme() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        long result = sp.getLong("p.time.boot.theme", 0);
        return result;
    }

    /**
     * Picks the storage area for every accessor in this class.
     */
    public static Context getProtectedContext(Context context) {
        // A null context is logged and returned as null, so the caller receives null instead of a
        // context.
        if (context == null) {
            TSpaceLog.logToFile("Prefutil", "checkout DE context null error");
            return context;
        }
        // With file-based encryption on, device-protected storage is always used, locked or not.
        // Reads and writes therefore go to one place across unlocks.
        if (StatusBarUtil.isFbeEnabled()) {
            return context.createDeviceProtectedStorageContext();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            // A null UserManager is treated as unlocked, and the original context is used.
            if (userManager != null) {
                if (!userManager.isUserUnlocked()) {
                    return context.createDeviceProtectedStorageContext();
                }
            }
        }
        return context;
    }

    /**
     * Applies the same storage choice as getProtectedContext but opens a named private preference
     * file. It returns null for a null context, so callers must check the result.
     */
    public static SharedPreferences getSharedPreferencesCompat(Context context, String name) {
        if (context == null) {
            TSpaceLog.logToFile("Prefutil", "getSharedPreferences, checkout context null error");
            return null;
        }
        if (StatusBarUtil.isFbeEnabled()) {
            return context.createDeviceProtectedStorageContext().
                    getSharedPreferences(name, Context.MODE_PRIVATE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (userManager != null) {
                if (!userManager.isUserUnlocked()) {
                    return context.createDeviceProtectedStorageContext().
                            getSharedPreferences(name, Context.MODE_PRIVATE);
                }
            }
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Stores the local hide list of unavailable items as JSON.
     */
    public static void setNotAvailableHideList(HashMap<String, String> hashMap) {
        // Builds JSON text from the map with org.json; for example {"a" -> "1"} is stored as
        // {"a":"1"}.
        JSONObject jsonObject = new JSONObject(hashMap);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        // Replaces the whole stored list; entries left out of hashMap are gone after this write.
        sp.edit().putString("p.not.available.hide.list", jsonObject.toString()).apply();
    }

    /**
     * Reads the local hide list of unavailable items; empty if none is stored.
     */
    public static HashMap<String, String> getNotAvailableHideList() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        String hashMapStr = sp.getString("p.not.available.hide.list", "");
        // An unset key reads as "", so no parsing happens and an empty map is returned.
        if (!hashMapStr.equals("")) {
            // The text is parsed with fastjson even though org.json wrote it; both handle plain
            // JSON object text. A result that is not a HashMap falls through to an empty map.
            Object object = JSON.parseObject(hashMapStr, HashMap.class);
            if (object instanceof HashMap) {
                return (HashMap<String, String>)object;
            }
        }
        // Each call returns a new map, so changing it has no effect on storage until
        // setNotAvailableHideList is called.
        return new HashMap<>();
    }

    /**
     * Reads true when unset, so the notice is on by default.
     */
    public static boolean isNoticeOverImeiLimit() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        return sharedPreferences.getBoolean("p.notice.over.imei.limit", true);
    }

    public static void setNoticeOverImeiLimit(boolean notice) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("p.notice.over.imei.limit", notice).apply();
    }

    /**
     * Ids are kept as one underscore-joined string. For example, after adding "12" and then "34"
     * the stored text is "_12_34", which splits into "", "12" and "34", so hasDialogCardId("34")
     * is true. An id that itself contains "_" is split apart and never matches. A null cardId
     * throws NullPointerException.
     */
    public static boolean hasDialogCardId(String cardId) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        String cardIdArray = sharedPreferences.getString("p.dialog.card.id", "");
        String[] CardIds = cardIdArray.split("_");
        boolean ret = false;
        // The loop does not stop at the first match, but the result is the same: true if any
        // segment equals cardId.
        for (int i = 0; i < CardIds.length; i++) {
            if (cardId.equals(CardIds[i])) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Appends "_" plus the id every time without checking for duplicates, so repeated adds make
     * the string longer. The leading "_" gives the empty first segment seen when splitting.
     */
    public static void addDialogCardId(String cardId) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        String cardIdArray = sharedPreferences.getString("p.dialog.card.id", "");
        cardIdArray += "_" + cardId;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("p.dialog.card.id", cardIdArray);
        editor.apply();
    }

    /**
     * The font SDK version reads -1 when unset, which tells "never stored" apart from a stored 0.
     */
    public static void setDiyFontSdkVersion(int version) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        sharedPreferences.edit().putInt("p.diy.font.sdk.version", version).apply();
    }

    public static int getDiyFontSdkVersion() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext));
        return sharedPreferences.getInt("p.diy.font.sdk.version", -1);
    }

    /**
     * Reads false until markVipUpgradeTipsShown stores true.
     */
    public static boolean isVipUpgradeTipsShown(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getBoolean("p.vip.upgrade.tips", false);
    }

    public static void markVipUpgradeTipsShown(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p.vip.upgrade.tips", true);
        edit.apply();
    }

    /**
     * Stores a time as a long; getVipNotShowGuideTime returns 0 when unset.
     */
    public static void setVipNotShowGuideTime(Context context, long time) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("p.vip.not.show.vip.guide.time", time);
        edit.apply();
    }

    public static long getVipNotShowGuideTime(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getLong("p.vip.not.show.vip.guide.time", 0);
    }

    /**
     * Each badge count below has its own key and reads 0 when unset. Values are stored exactly as
     * given.
     */
    public static void setUpgradeBadgeNum(Context context, int value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("p.upgrade_badge_num", value);
        edit.apply();
    }

    public static int getUpgradeBadgeNum(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getInt("p.upgrade_badge_num", 0);
    }

    public static void setResUpgradeBadgeNum(Context context, int value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("p.res_upgrade_badge_num", value);
        edit.apply();
    }

    public static int getResUpgradeBadgeNum(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getInt("p.res_upgrade_badge_num", 0);
    }

    public static void setActivityBadgeNum(Context context, int value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("p.activity_badge_num", value);
        edit.apply();
    }

    public static int getActivityBadgeNum(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getInt("p.activity_badge_num", 0);
    }

    /**
     * The total is stored as passed in. It is not computed from the other badge counts, so callers
     * keep it consistent themselves.
     */
    public static void setIconBadgeTotalNum(Context context, int value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("p.icon_badge_total_num", value);
        edit.apply();
    }

    public static int getIconBadgeTotalNum(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getInt("p.icon_badge_total_num", 0);
    }

    /**
     * The download badge count reads 0 when unset, like the other badge counts.
     */
    public static int getMeDownloadBadgeNum(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getInt("p.me_download_badge_num", 0);
    }

    public static void setMeDownloadBadgeNum(Context context, int value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("p.me_download_badge_num", value);
        edit.apply();
    }

    /**
     * Reads false until markArtPlusCoverShown stores true.
     */
    public static boolean hasShownArtPlusCover(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getBoolean("p.has_show_art_plus_cover", false);
    }

    public static void markArtPlusCoverShown(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p.has_show_art_plus_cover", true);
        edit.apply();
    }

    /**
     * Updates the in-memory cache before the preference write, so
     * getPersonalizedRecommendationCached returns the new value at once in this process, even
     * before apply has written to disk.
     */
    public static void setPersonalizedRecommendation(Context context, boolean value) {
        recommendationCache = value ? 1 : 0;
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p.personalized.recommendation.settings", value);
        edit.apply();
    }

    /**
     * The splash page with its recommended (ad) content shows while the user keeps the
     * personalized recommendation on.
     */
    public static boolean isAdSplashEnabled(Context context) {
        return isPersonalizedRecommendation(context);
    }

    /**
     * Reads storage directly, not the cache; it defaults to true when unset.
     */
    public static boolean isPersonalizedRecommendation(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getBoolean("p.personalized.recommendation.settings", true);
    }

    /**
     * Returns 1 for on and 0 for off. Only the first call, while the cache is -1, reads storage,
     * with a default of on; later calls return the cached value without opening storage. Once
     * cached, only setPersonalizedRecommendation changes what this returns.
     */
    public static int getPersonalizedRecommendationCached(){
        if (recommendationCache == -1) {
            recommendationCache = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(ThemeApp.appContext))
                    .getBoolean("p.personalized.recommendation.settings", true) ? 1 : 0;
        }
        return recommendationCache;
    }

    /**
     * Stores true; isNewVersionGuideShown reads false until this runs.
     */
    public static void markNewVersionGuideShown(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("p_is_show_new_version_guide", true);
        edit.apply();
    }

    public static boolean isNewVersionGuideShown(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getProtectedContext(context));
        return sharedPreferences.getBoolean("p_is_show_new_version_guide", false);
    }
}
