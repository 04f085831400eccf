/*
 * Reads the device's Android id through the system settings provider and turns any failure into an
 * empty string.
 */
package com.oppo.uccreditlib.helper;

import android.content.Context;
import android.provider.Settings;

public final class ClientIdUtils {

    private ClientIdUtils() {
    }

    /**
     * The device's Android id, "" when it cannot be read.
     */
    public static String getClientId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The provider gives null when the setting is missing; callers get "" instead and need
            // no null check.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
