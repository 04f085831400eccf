/*
 * Resolves the discrete seek bar's theme attribute: under the "BP" theme it reads key 0 of
 * DiscreteSeekBarThemeAttrs, otherwise it uses the local DiscreteSeekBarTheme1 attribute.
 */
package com.brivozo.widget;

import android.util.SparseIntArray;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme.styles.DiscreteSeekBarThemeAttrs;
import com.brivozo.R;

final class DiscreteSeekBarThemeHelper {
    private static SparseIntArray themes = new SparseIntArray();

    static {
        themes.put(0, R.attr.DiscreteSeekBarTheme1);
    }

    static int resolveTheme() {
        int result = -1;
        if (ThemeUtils.getTheme().equals("BP")) {
            result = DiscreteSeekBarThemeAttrs.getThemeAttrs().get(0, -1);
        }
        // A result of -1 means the BP table had no key 0, which also falls back to
        // DiscreteSeekBarTheme1.
        return result == -1 ? themes.get(0) : result;
    }


}
