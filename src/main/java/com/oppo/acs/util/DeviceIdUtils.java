/*
 * Reads the device id and the serial, each through a chain of fallbacks that ends in an empty
 * string. Every system call sits in its own try, so neither method throws; failures are only
 * logged through Logger.debug.
 */
package com.oppo.acs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Identifiers of the device. Where the system refuses (no permission, newer Android), the device
 * id falls back to ANDROID_ID and the serial to Build.SERIAL; "" when nothing is had.
 */
public final class DeviceIdUtils {
    private static final String TAG = "DeviceIdUtils";

    private DeviceIdUtils() {
    }

    /**
     * A null context also yields "": both lookups throw inside their tries and are caught.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            Logger.debug(TAG, "getDeviceId: " + e);
        }
        if (id == null || id.length() == 0) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                Logger.debug(TAG, "androidId: " + e);
            }
        }
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial(Context context) {
        String serial = null;
        try {
            // Build.getSerial is called only from Android O on; below that serial starts null and
            // Build.SERIAL is used.
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : null;
        } catch (Exception e) {
            Logger.debug(TAG, "getSerial: " + e);
        }
        if (serial == null || serial.length() == 0 || Build.UNKNOWN.equals(serial)) {
            serial = Build.SERIAL;
        }
        // Build.UNKNOWN is rejected again here, since Build.SERIAL may hold it too.
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }
}
