/*
 * Reports whether a system setting names an unlock change package, treating a missing value, the
 * text "null" and an empty string as absent.
 */
package com.nearme.themespace.unlock;

import android.content.Context;

import com.nearme.themespace.settings2.SettingsHelper.SystemSettingsCompat;

public final class ColorUnlockChecker {
    public static boolean hasUnlockChangePackage(Context context) {
        String value = SystemSettingsCompat.getSystemString(context.getContentResolver(), "oppo_unlock_change_pkg");
        return value != null && !"null".equals(value) && !"".equals(value);
    }
}
