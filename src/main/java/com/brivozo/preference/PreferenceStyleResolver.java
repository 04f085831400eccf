/*
 * Supplies NearPreference's default style attribute: the StyleStore entry for key 0 under theme 2,
 * or R.attr.PreferenceTheme1 otherwise or when the store answers -1.
 */
package com.brivozo.preference;

import android.util.SparseIntArray;

import com.heytap.nearx.brand.preference.style.StyleStore;
import com.heytap.nearx.common.util.ThemeUtils;
import com.brivozo.R;

final class PreferenceStyleResolver {
    private static SparseIntArray defaultStyles;

    static {
        defaultStyles = new SparseIntArray();
        defaultStyles.put(0, R.attr.PreferenceTheme1);
        defaultStyles.put(1, R.style.NearPreference_Theme1);
    }

    static int getDefaultStyle() {
        int style;
        if (ThemeUtils.isTheme2()) {
            style = StyleStore.instance().get(0, -1);
        } else {
            style = -1;
        }

        return style == -1 ? defaultStyles.get(0) : style;
    }
}
