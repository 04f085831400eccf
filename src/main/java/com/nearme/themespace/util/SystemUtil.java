package com.nearme.themespace.util;

import java.util.Locale;

/**
 * The system checks of {@link com.nearme.themespace.framework.common.SystemUtil} under the name
 * these callers use, with the ones they add.
 */
public class SystemUtil extends com.nearme.themespace.framework.common.SystemUtil {

    /** English pictures are shown for an English system language. */
    public static boolean isEnglishLocale() {
        return "en".equals(Locale.getDefault().getLanguage());
    }

    /** From ColorOS 3.0 the system's icons and framework resources stay when a theme is cleared. */
    public static boolean isSystemThemeProtected() {
        return isColorOSVersionAbove30();
    }

    public static boolean isThemeSpaceLibNotNeeded() {
        return StatusBarUtil.canRemoveThemeSpaceLib();
    }
}
