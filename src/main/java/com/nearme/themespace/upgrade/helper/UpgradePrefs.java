/*
 * Keeps upgrade state in the "upgrade_info" shared preferences file: the last upgrade version
 * code, a remind count, and the last day an upgrade-related dialog was shown. The file handle is
 * opened once from the application context and cached in a static field that every accessor goes
 * through. Int values read as 0 when absent, and the last-show day reads as null when absent.
 */
package com.nearme.themespace.upgrade.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.upgrade.util.PrefUtils;
import com.nearme.themespace.util.PreferenceUtil;

public final class UpgradePrefs {

    /**
     * Cached after the first call that receives a non-null context. Until then getPrefs returns
     * null.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null && context != null) {
            // Switching to the application context keeps the static field from referencing an
            // Activity.
            context = context.getApplicationContext();
            if (context != null) {
                prefs = PreferenceUtil.getSharedPreferencesCompat(context, "upgrade_info");
            }
        }

        return prefs;
    }

    private static void putInt2(Context context, String key, int value) {
        // apply() writes to disk asynchronously, but a read right after it already sees the new
        // value.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    private static int getInt2(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    private static final String _LAST_UPGRADE_VERSION = "p.last.upgrade.version";

    public static void setLastUpgradeVersion(Context context, int versionCode) {
        putInt2(context, _LAST_UPGRADE_VERSION, versionCode);
    }

    public static int getLastUpgradeVersion(Context context) {
        return getInt2(context, _LAST_UPGRADE_VERSION);
    }

    private static final String _REMIND_TIMES = "p.remind.times";

    public static void setRemindTimes(Context context, int times) {
        putInt2(context, _REMIND_TIMES, times);
    }

    public static int getRemindTimes(Context context) {
        return getInt2(context, _REMIND_TIMES);
    }

    private static final String _LAST_SHOW_DAY= "p.last.show.day";

    /**
     * The key is prefixed with the upgrade version code (PrefUtils.getVersionCodeString), so reads must go through the same prefix. A
     * null or empty day is ignored and the earlier value stays.
     */
    public static void setLastShowDay(Context context, String day) {
        String key = PrefUtils.getVersionCodeString(context) + _LAST_SHOW_DAY;
        if (!TextUtils.isEmpty(day)) {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putString(key, day);
            editor.apply();
        }
    }

    /**
     * Reads with the same version-code prefix as the setter, so a day stored under another prefix
     * is not found and null is returned.
     */
    public static String getLastShowDay(Context context) {
        String key = PrefUtils.getVersionCodeString(context) + _LAST_SHOW_DAY;
        return getPrefs(context).getString(key, null);
    }

    public static void clearRemindTimes(Context context) {
        // After removal, getRemindTimes reads the default 0 again.
        getPrefs(context).edit().remove(_REMIND_TIMES).apply();
    }
}
