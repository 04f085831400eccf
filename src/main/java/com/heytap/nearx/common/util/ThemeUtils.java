package com.heytap.nearx.common.util;

import android.os.Build;

import java.util.Locale;

/**
 * Tells which NearX theme the widgets draw in. The theme follows the phone's brand: on "BP" phones
 * the widgets take their theme-2 look (the "BP" styles and layouts), elsewhere the default one.
 */
public final class ThemeUtils {

    /** The brand code whose phones use the theme-2 look. */
    public static final String THEME2_BRAND = "BP";

    private ThemeUtils() {
    }

    /** The theme code: the phone's brand, in upper case. */
    public static String getTheme() {
        return Build.BRAND == null ? "" : Build.BRAND.toUpperCase(Locale.US);
    }

    /** Whether the widgets draw in the theme-2 ("BP") look. */
    public static boolean isTheme2() {
        return THEME2_BRAND.equals(getTheme());
    }
}
