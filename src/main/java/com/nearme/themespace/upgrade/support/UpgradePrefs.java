/*
 * Keeps upgrade bookkeeping in one private preferences file named upgrade_info: an int under the
 * last-upgrade-version key, a reminder count and a last-shown-day string. Every accessor goes
 * through getPrefs, which opens the file once and caches it in a static field, so later calls
 * reuse it whatever context they pass. Ints read as 0 when never set, and writes use apply, so
 * they take effect in memory at once and reach disk asynchronously.
 */
package com.nearme.themespace.upgrade.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oppo.upgrade.util.Util;

public final class UpgradePrefs {
	/**
	 * Set by the first call whose context yields a non-null application context.
	 */
	private static SharedPreferences sharedPrefs;

    private static SharedPreferences getPrefs(Context context) {
        if (sharedPrefs == null && context != null) {
            // The application context is stored instead of the caller's context, so the static
            // cache does not keep an activity alive.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                sharedPrefs = applicationContext.getSharedPreferences("upgrade_info", Context.MODE_PRIVATE);
            }
        }
        return sharedPrefs;
    }

    private static void putPrefInt(Context aContext, String aKey, int aValue) {
        SharedPreferences prefs = getPrefs(aContext);
        prefs.edit().putInt(aKey, aValue).apply();
    }

    private static int getPrefInt(Context aContext, String aKey) {
        SharedPreferences prefs = getPrefs(aContext);
        return prefs.getInt(aKey, 0);
    }

    public static void setLastUpgradeVersion(Context aContext, int aDayCode) {
        putPrefInt(aContext, "p.last.upgrade.version", aDayCode);
    }

    public static int getLastUpgradeVersion(Context aContext) {
        return getPrefInt(aContext, "p.last.upgrade.version");
    }

    public static void setRemindTimes(Context aContext, int aTimes) {
        putPrefInt(aContext, "p.remind.times", aTimes);
    }

    public static int getRemindTimes(Context aContext) {
        return getPrefInt(aContext, "p.remind.times");
    }

    /**
     * Removing the key makes getRemindTimes read 0 again.
     */
    public static void clearRemindTimes(Context aContext) {
        SharedPreferences prefs = getPrefs(aContext);
        prefs.edit().remove("p.remind.times").apply();
    }

    public static void setLastShowDay(Context aContext, String aDay) {
        // The key is prefixed with the package name from Util, tying the stored day to that
        // package.
        String key = Util.getPackageName(aContext) + "p.last.show.day";
        // Null or empty days are ignored, leaving any earlier value in place.
        if (!TextUtils.isEmpty(aDay)) {
            SharedPreferences.Editor editor = getPrefs(aContext).edit();
            editor.putString(key, aDay);
            editor.apply();
        }
    }

    public static String getLastShowDay(Context aContext) {
        String key = Util.getPackageName(aContext) + "p.last.show.day";
        // Returns null when no day has been stored under this key.
        return getPrefs(aContext).getString(key, null);

    }
}
