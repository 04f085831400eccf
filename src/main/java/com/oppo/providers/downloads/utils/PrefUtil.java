/*
 * Wraps one private SharedPreferences file, fetched again on every call, for reading and writing
 * booleans and ints. Writes use apply, so they reach memory at once and disk later, and a read
 * right after a put sees the new value.
 */
package com.oppo.providers.downloads.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The download provider's own settings.
 */
public final class PrefUtil {
    private static final String PREFS_NAME = "oppo_downloads_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lets callers tell a stored false or 0 from an absent key, which getBoolean's default and
     * getInt's 0 cannot do.
     */
    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Removes the key whatever type its value has. Afterwards contains answers false and
     * getBoolean returns its default.
     */
    public static void removeBoolean(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * @return the stored value, 0 when there is none
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
