package com.nearme.themespace.unlock;

import android.content.Context;

import com.nearme.themespace.data.store.settings.SettingsStore;

public final class ColorUnlockChecker {
    public static boolean hasUnlockChangePackage(Context context) {
        String value = SettingsStore.SystemSettings.getString(context.getContentResolver(), "oppo_unlock_change_pkg");
        // A null setting, an empty string and the literal text "null" all count as no package set.
        return value != null && !"null".equals(value) && !"".equals(value);
    }
}
