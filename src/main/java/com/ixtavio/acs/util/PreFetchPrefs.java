/*
 * Persists the last pre-fetch time and a cookie string in one private SharedPreferences file named
 * from prefsPrefix; every accessor goes through getPrefs.
 */
package com.ixtavio.acs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtavio.cmn.base.common.RomConstants;

public abstract class PreFetchPrefs {

    private static final String logTag = "j";

    /**
     * The preference file name follows the brand, as com.<brandName>.acs.common.prefs, so changing
     * RomConstants.romBrand switches files.
     */
    private static final String prefsPrefix = "com." + RomConstants.romBrand
            + ".acs.common";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsPrefix + ".prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public static long getLastPreFetchTime(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            return prefs.getLong("lastPreFetchTime", 0);
        } else {
            return 0;
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after sees the new value.
     */
    public static void setLastPreFetchTime(Context context, long time) {
        final SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("lastPreFetchTime", time);
            editor.apply();
        }
    }

    /**
     * 设置Cookie
     */
    public static void setCookie(Context context, String cookie) {
        // An existing cookie is replaced; passing null removes the key.
        final SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("cookie", cookie);
            editor.apply();
        }
    }
}
