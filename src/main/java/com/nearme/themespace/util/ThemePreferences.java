/*
 * Reads and writes the app's persisted settings. The current lock index lives in the system-wide
 * Settings.System table; every other value lives in the app's default SharedPreferences under
 * fixed keys. Writers use apply(), which updates the in-memory values at once and writes to disk
 * in the background. Readers supply a default when a key has never been written, so callers can
 * tell "unset" apart only where that default differs from any value a setter stores.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.nearme.themespace.unlock.LockUtil2;

/**
 * 主题偏好设置
 */
public final class ThemePreferences {

    /**
     * 返回非正的哈希值
     */
    public static synchronized int nonPositiveHash(String string) {
        // Throws NullPointerException when string is null.
        int hash = string.hashCode();
        // The result always lies in [Integer.MIN_VALUE, 0]: hash 5 gives -5, -7 stays -7, 0 gives
        // 0, and Integer.MIN_VALUE is returned as is.
        return (hash != 0x80000000) ? -Math.abs(hash) : 0x80000000;
    }

    public static void setLockIndex(Context ctx, String lockIndex) {
        // The value is stored in the device-wide Settings.System table, not in this app's
        // preferences.
        Settings.System.putString(ctx.getContentResolver(), "pref.current.lock.index", lockIndex);
    }

    public static String getLockIndex(Context ctx) {
        String lockIndex = Settings.System.getString(ctx.getContentResolver(), "pref.current.lock.index");
        // A missing or empty value falls back to LockUtil2's default lock package; the fallback is
        // not written back.
        if (lockIndex == null || lockIndex.equals("")) {
            lockIndex = LockUtil2.getDefaultLockPackage(ctx);
        }
        return lockIndex;
    }


    /**
     * 是否是首次启动APP
     */
    public static boolean isFirstStart(Context context) {
        // Reads true until markNotFirstStart has stored false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref.is.first.start", true);
    }


    /**
     * 标记已非首次启动
     */
    public static void markNotFirstStart(Context context) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("pref.is.first.start", false);
        edit.apply();
    }

    // 新的版本号
    public static void setNewUpgradeVersion(Context context, int versionCode) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stored as an int under its own key; no getter for it exists in this class.
        edit.putInt("pref.has.new.upgrade.version", versionCode);
        edit.apply();
    }

    /**
     * 点击顶部栏提示，无需再次显示
     */
    public static void setNoticeClicked(Context context, boolean noticeClicked) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("pref.is.notice.click", noticeClicked);
        edit.apply();
    }

    public static void setNeedInstallThemeSpaceLib(Context context, boolean isNeedInstallThemeSpaceLib) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("is_need_install_themespacelib", isNeedInstallThemeSpaceLib);
        edit.apply();
    }

    /*
     * 是否显示流量提示框
     */
    public static boolean isShowNetDialog(Context context) {
        // Defaults to true, so the dialog shows until setShowNetDialog stores false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref.is.show.net.dialog", true);

    }

    /**
     * 设置是否显示流量提示框
     *
     */
    public static void setShowNetDialog(Context context, boolean isShow) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("pref.is.show.net.dialog", isShow);
        edit.apply();
    }

    /**
     * 设置试用按钮开关
     *
     */
    public static void setTrialSwitchOn(Context context, boolean isTrialOn) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("pref.trial.switch.on", isTrialOn);
        edit.apply();
    }

    /**
     * 是否打开试用开关
     *
     */
    public static boolean isTrialSwitchOn(Context context) {
        // 默认打开
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref.trial.switch.on", true);
    }

    /**
     * 是否接收推送消息
     *
     */
    public static boolean isReceivePushMessage(Context context) {
        // Defaults to true when nothing has been stored; no setter exists in this class.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref.is.receive.push.message", true);
    }

    /**
     * 是否需要开机自启动
     *
     */
    public static boolean isNeedAutoStartApp(Context context) {
        // Defaults to false until setNeedAutoStartApp stores true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref.is.need.auto.start.app", false);
    }

    /**
     * 设置是否需要开机自启动
     *
     */
    public static void setNeedAutoStartApp(Context context, boolean isNeed) {
        SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sharedPreferenceEditor.putBoolean("pref.is.need.auto.start.app", isNeed);
        sharedPreferenceEditor.apply();
    }


    /**
     * 保存最近一次分享图的路径
     *
     */
    public static void setLastSharePicturePath(Context context, String path) {
        SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sharedPreferenceEditor.putString("p_last_share_picture_path", path);
        sharedPreferenceEditor.apply();
    }

    public static String getPurchaseWarningUrl(Context context) {
        // Returns "" rather than null when no URL has been stored. PreferenceUtil stores it
        // (device-protected storage where the phone has it).
        return PreferenceUtil.getPurchaseWarningUrl(context);
    }

    /**
     * 用户头像的 cache 文件路径
     */
    public static String getUserPhotoCachePath(Context context) {
        // Returns an empty string, not null, when no path has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("p.user.photo.cache.path", "");
    }

    public static void setNeedDeleteUnfinishDownloadTheme(Context context, boolean isNeedDelete) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("p.is.need.delete.unfinish.download.theme.460", isNeedDelete);
        edit.apply();
    }

    public static void setNeedShowFavoriteNotice(Context context, boolean isShow) {
        SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sharedPreferenceEditor.putBoolean("pref.is.need.show.favorite.notice", isShow);
        sharedPreferenceEditor.apply();
    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The null check leaves the write skipped instead of throwing.
        if (edit != null) {
            edit.putLong(key, value);
            edit.apply();
        }
    }

    public static long getLong(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null) {
            // A key never written reads as 0, which cannot be told apart from a stored 0.
            return sharedPref.getLong(key, 0);
        }
        return 0;
    }

    public static int getSpecialThemeUpdateState(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 stands for "never set"; setSpecialThemeUpdateState writes the same key.
        return prefs.getInt("p.check.special.theme.update.state", -1);
    }

    public static void setSpecialThemeUpdateState(Context cx, int state) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(cx);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putInt("p.check.special.theme.update.state", state);
        edit.apply();
    }

    /**
     * 设置是否需要检查系统内置主题更新
     */
    public static void setNeedCheckInnerSystemThemeUpdate(Context context, boolean checkUpdate) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Only a setter exists here; the value is read under the same key elsewhere.
        edit.putBoolean("p.check.is.need.check.inner.system.theme.update", checkUpdate);
        edit.apply();
    }


}
