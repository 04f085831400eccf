/*
 * Treats a null collection as empty, so callers need no separate null check.
 */
package com.platform.usercenter.common.lib.utils;

import java.util.Collection;

public final class Utilities {

    private Utilities() {
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
