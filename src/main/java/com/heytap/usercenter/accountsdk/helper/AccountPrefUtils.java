/*
 * Reads and writes string values in one private preferences file, treating a null context as
 * nothing stored.
 */
package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;

/**
 * The account SDK's own values, in its preferences file.
 */
public final class AccountPrefUtils {

    private static final String PREF_NAME = "accountsdk_pref";

    private AccountPrefUtils() {
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            // A null context and a missing key both give null.
            return null;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        // With a null context the write is dropped without notice; otherwise apply stores it in
        // the background.
        if (context != null) {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
