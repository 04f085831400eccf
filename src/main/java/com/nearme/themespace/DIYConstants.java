/*
 * Holds shared DIY constants: a three-stage configuration status, a fixed accent color parsed once
 * at class load, and a static cache of String.hashCode results.
 */
package com.nearme.themespace;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public final class DIYConstants {

    public enum ConfigStatus {
        UN_SET,
        SETTING,
        SAVED
    }

    public static final int ACCENT_COLOR = Color.parseColor("#EA3447");

    private static final Map<String, Integer> sHashCodeCache = new HashMap<>();

    /**
     * A null text misses the cache lookup and then throws NullPointerException at hashCode.
     */
    public static int getCachedHashCode(String text) {
        Integer value = sHashCodeCache.get(text);
        if (value != null) {
            return value;
        }

        int hash = text.hashCode();
        sHashCodeCache.put(text, hash);
        return hash;
    }
}
