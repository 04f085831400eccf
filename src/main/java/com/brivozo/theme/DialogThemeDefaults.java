/*
 * Chooses the alert-dialog theme attribute and layout from the brand string returned by
 * ThemeUtils.getTheme(). For "BP" the theme2 resources are used, and any other value gets the
 * defaults.
 */
package com.brivozo.theme;

import android.util.SparseIntArray;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme.styles.AlertDialogThemeAttrs;
import com.brivozo.R;

final class DialogThemeDefaults {

    /**
     * Key 0 holds the fallback theme attribute.
     */
    private static SparseIntArray DEFAULT_THEME_ATTRS = new SparseIntArray();

    static {
        DEFAULT_THEME_ATTRS.put(0, R.attr.NearAlertDialogTheme1);
    }

    static int getThemeAttr() {
        int themeAttr = -1;
        String brand = ThemeUtils.getTheme();
        if (brand.equals("BP")) {
            themeAttr = AlertDialogThemeAttrs.getThemeAttrs().get(0, -1);
        }
        // -1 remains when the brand is not "BP", or when AlertDialogThemeAttrs has no entry at key
        // 0.
        if (themeAttr == -1) {
            themeAttr = DEFAULT_THEME_ATTRS.get(0);
        }
        return themeAttr;
    }

    static int getLayoutRes() {
        int layoutRes = R.layout.color_alert_dialog;
        String brand = ThemeUtils.getTheme();
        if (brand.equals("BP")) {
            layoutRes = R.layout.near_alert_dialog_theme2;  // theme2 布局
        }
        return layoutRes;
    }
}
