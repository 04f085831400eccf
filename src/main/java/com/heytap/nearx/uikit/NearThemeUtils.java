package com.heytap.nearx.uikit;

import com.heytap.nearx.common.util.ThemeUtils;

/**
 * Tells which look the NearX widgets take: theme 2 on the phones of ThemeUtils' theme-2 brand,
 * theme 1 elsewhere.
 */
public final class NearThemeUtils {

    private NearThemeUtils() {
    }

    public static boolean isTheme1() {
        return !ThemeUtils.isTheme2();
    }

    public static boolean isTheme2() {
        return ThemeUtils.isTheme2();
    }
}
