/*
 * Resolves the style attribute, style resource and padding dimension used by
 * NearPreferenceCategory, and adjusts a category's divider. Under the "BP" theme the lookups go to
 * a CategoryStyleStore first; otherwise, or when the store answers -1, the static table is used.
 * applyDivider is static and needs only the bound view and the two values the category read at
 * construction.
 */
package com.brivozo.preference;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.heytap.nearx.brand.preference.style.CategoryStyleStore;
import com.heytap.nearx.common.delegate.CategoryDelegate;
import com.heytap.nearx.common.util.ThemeUtils;
import com.brivozo.R;

final class PreferenceCategoryDelegate {
    /**
     * Keys: 0 is the default theme attribute, 1 the default style resource, 2 the top-padding
     * dimension.
     */
    private static SparseIntArray defaultStyles = new SparseIntArray();
    private CategoryDelegate nearDelegate;

    static {
        defaultStyles.put(0, R.attr.PreferenceCategoryTheme1);
        defaultStyles.put(1, R.style.NearPreference_Theme1_Category);
        defaultStyles.put(2, R.dimen.support_preference_category_padding_top);
    }

    static int getDefaultStyle() {
        int style = ThemeUtils.getTheme().equals("BP") ? CategoryStyleStore.instance().get(0, -1) : -1;
        return style == -1 ? defaultStyles.get(0) : style;
    }

    PreferenceCategoryDelegate() {
        this.nearDelegate = ThemeUtils.getTheme().equals("BP") ? new CategoryStyleStore() : null;
    }

    final int resolveStyle(int key) {
        // Example: resolveStyle(2) with no store, or with a store returning -1, yields
        // R.dimen.support_preference_category_padding_top.
        int style = this.nearDelegate == null ? this.defaultStyles.get(key) : this.nearDelegate.resolveStyle(key);
        return style == -1 ? this.defaultStyles.get(key) : style;
    }

    static void applyDivider(View view, boolean isFirstCategory, int categoryPaddingTop) {
        View topDivider = view.findViewById(R.id.theme1_category_top_divider);
        if (topDivider != null) {
            // The first category hides its top divider and takes the padding instead. The padding
            // is set only when the root is a LinearLayout, and it replaces all four sides, so
            // left, right and bottom become zero.
            if (isFirstCategory) {
                topDivider.setVisibility(View.GONE);
                View categoryRoot = view.findViewById(R.id.theme1_category_root);
                if (categoryRoot instanceof LinearLayout) {
                    categoryRoot.setPadding(0, categoryPaddingTop, 0, 0);
                }
            } else {
                // Set explicitly so a reused view that was bound as a first category does not keep
                // the divider hidden.
                topDivider.setVisibility(View.VISIBLE);
            }
        }

    }
}
