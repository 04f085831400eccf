package com.heytap.nearx.brand.preference.style;

import android.util.SparseIntArray;

/**
 * The brand's preference styles, by key (0: the theme attribute of the preference kind). A key the
 * brand sets no style for gives the default, and the preference keeps its Theme1 style.
 */
public class StyleStore {

    private static final StyleStore INSTANCE = new StyleStore();

    final SparseIntArray styles = new SparseIntArray();

    public static StyleStore instance() {
        return INSTANCE;
    }

    public final int get(int key, int defaultValue) {
        return styles.get(key, defaultValue);
    }
}
