/*
 * One shared instance answers CategoryDelegate from the styles map it inherits from StyleStore.
 */
package com.heytap.nearx.brand.preference.style;

import com.heytap.nearx.common.delegate.CategoryDelegate;

/**
 * The brand's preference category styles.
 */
public class CategoryStyleStore extends StyleStore implements CategoryDelegate {

    private static final CategoryStyleStore INSTANCE = new CategoryStyleStore();

    public static CategoryStyleStore instance() {
        return INSTANCE;
    }

    @Override
    public int resolveStyle(int key) {
        // Keys with no style give -1, meaning the brand has none here.
        return get(key, -1);
    }
}
