package com.platform.usercenter.common.lib.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The account libraries' values kept in one shared preferences file.
 */
public final class SPreferenceCommonHelper {

    private static final String PREF_NAME = "usercenter_common_pref";

    private SPreferenceCommonHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return context == null ? defValue : prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        return context == null ? defValue : prefs(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        if (context != null) {
            prefs(context).edit().putLong(key, value).apply();
        }
    }

    public static void setStringSet(Context context, String key, Set<String> values) {
        if (context != null) {
            prefs(context).edit().putStringSet(key, values == null ? null : new HashSet<>(values)).apply();
        }
    }

    public static Set<String> getStringSet(Context context, String key) {
        return context == null ? null : prefs(context).getStringSet(key, null);
    }
}
