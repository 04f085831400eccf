/*
 * Wraps one private SharedPreferences file for the SDK. It is opened through the application
 * context on each call, so any Context can be passed. Getters return the caller's default when a
 * key is absent. Setters use apply, which updates memory at once and writes to disk without
 * blocking the caller. Named helpers cover the ssoid and the last upload time; other classes pass
 * their own keys, such as NetworkPolicy's config_update_time keys.
 */
package com.heytap.statistics.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics SDK's own preferences: upload times, account id, oid and check times, the
 * server strategy.
 */
public final class PreferenceHandler {
    private static final String PREFS_NAME = "com.heytap.statistics";
    private static final String KEY_LAST_UPLOAD_TIME = "last_upload_time";
    private static final String KEY_SSOID = "ssoid";

    private PreferenceHandler() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences throws ClassCastException when a key holds another type, so each key must
     * always be written with one type.
     */
    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * 0 means no upload has been recorded yet.
     */
    public static long getLastUploadTime(Context context) {
        return getLong(context, KEY_LAST_UPLOAD_TIME, 0L);
    }

    /**
     * Stores the current wall-clock time, which getLastUploadTime later reads back.
     */
    public static void updateLastUploadTime(Context context) {
        putLong(context, KEY_LAST_UPLOAD_TIME, System.currentTimeMillis());
    }

    /**
     * Returns "0" when no account id is stored, and head then sends that value.
     */
    public static String getSsoID(Context context) {
        return getString(context, KEY_SSOID, "0");
    }

    /**
     * Passing null removes the key, as SharedPreferences treats a null string, so getSsoID then
     * returns "0".
     */
    public static void setSsoID(Context context, String ssoid) {
        putString(context, KEY_SSOID, ssoid);
    }
}
