package com.heytap.nearx.core.style;

/**
 * The theme attribute a brand gives its check boxs; -1 where it gives none.
 */
public interface CheckBoxTheme {

    int getThemeAttr();
}
