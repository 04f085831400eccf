package com.heytap.nearx.common.delegate;

/**
 * Gives a preference category's styles in a brand's own look; -1 where the brand has none.
 */
public interface CategoryDelegate {

    int resolveStyle(int key);
}
