/*
 * Keeps a color's RGB bits and sets alpha to alphaPer times 255, truncated.
 */
package com.heytap.nearx.theme1.com.color.support.widget.util;

public final class ColorAlphaUtils {
    public static int withAlpha(int color, float alphaPer) {
        return color & 16777215 | (int)(alphaPer * 255.0F) << 24;
    }
}
