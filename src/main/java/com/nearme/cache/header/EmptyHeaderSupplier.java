/*
 * Supplies no headers: each call returns a new, empty, mutable map.
 */
package com.nearme.cache.header;

import java.util.HashMap;
import java.util.Map;

public final class EmptyHeaderSupplier implements HeaderSupplier {
    @Override
    public final Map<String, String> get() {
        return new HashMap<>();
    }
}
