/*
 * Builds the first part of the CipherUtils key material from two integer resources.
 */
package com.nearme.themespace.resourcemanager;

import android.content.res.Resources;

import com.nearme.themespace.R;

public final class TrailCountKeys {

    public static String buildIntegerKey(Resources res) {
        int def = res.getInteger(R.integer.integer_integration_default);
        int themeCount = res.getInteger(R.integer.integer_theme_trail_count);
        // The digits are joined as text, not added: theme count 7 and default 0 give "70".
        String integer = String.valueOf(themeCount) + String.valueOf(def);
        return integer;
    }
}
