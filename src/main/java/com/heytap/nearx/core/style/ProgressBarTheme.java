package com.heytap.nearx.core.style;

/**
 * The theme attribute a brand gives its horizontal progress bars; -1 where it gives none.
 */
public interface ProgressBarTheme {

    int getThemeAttr();
}
