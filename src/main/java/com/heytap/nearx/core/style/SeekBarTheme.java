package com.heytap.nearx.core.style;

/**
 * The theme attribute a brand gives its seek bars; -1 where it gives none.
 */
public interface SeekBarTheme {

    int getThemeAttr();
}
