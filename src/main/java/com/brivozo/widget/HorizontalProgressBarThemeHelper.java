/*
 * Resolves the horizontal progress bar's theme attribute: under the "BP" theme it reads key 0 of
 * HorizontalProgressBarThemeAttrs, otherwise it uses the local HorizontalProgressBarTheme1
 * attribute.
 */
package com.brivozo.widget;

import android.util.SparseIntArray;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme.styles.HorizontalProgressBarThemeAttrs;
import com.brivozo.R;

final class HorizontalProgressBarThemeHelper {

    private static SparseIntArray themes = new SparseIntArray();

    static {
        themes.put(0, R.attr.HorizontalProgressBarTheme1);
    }

    static int resolveTheme() {
        int attr = -1;
        if (ThemeUtils.getTheme().equals("BP")) {
            attr = HorizontalProgressBarThemeAttrs.getThemeAttrs().get(0, -1);
        }
        // -1 marks a missing key 0 in the BP table, so that case also gets
        // HorizontalProgressBarTheme1.
        return attr == -1 ? themes.get(0) : attr;
    }
}
