/*
 * Resolves the seek bar's theme attribute, taking key 0 of SeekBarThemeAttrs under the "BP" theme
 * and the local SeekBarTheme1 attribute otherwise.
 */
package com.brivozo.widget;

import android.util.SparseIntArray;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme.styles.SeekBarThemeAttrs;
import com.brivozo.R;

final class SeekBarThemeHelper {

    private static SparseIntArray themes = new SparseIntArray();

    static {
        themes.put(0, R.attr.SeekBarTheme1);
    }

    static int resolveTheme() {
        int attr = -1;
        if (ThemeUtils.getTheme().equals("BP")) {
            attr = SeekBarThemeAttrs.getThemeAttrs().get(0, -1);
        }
        // When the BP table lacks key 0 its -1 default lands here, so SeekBarTheme1 is returned.
        return attr == -1 ? themes.get(0) : attr;
    }
}
