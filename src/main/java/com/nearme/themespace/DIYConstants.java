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
     * Memoises String.hashCode in an unbounded, unsynchronised map with no eviction. A null
     * argument throws NullPointerException.
     */
    public static int getCachedHashCode(String str) {
        Integer value = sHashCodeCache.get(str);
        if (value != null) {
            return value;
        }

        int hash = str.hashCode();
        sHashCodeCache.put(str, hash);
        return hash;
    }
}
