/*
 * Reads the device ids the ad requests carry. The IMEI comes from DeviceUtil with the application
 * context kept by the singleton. The Android id and the MAC address are read on each call, with
 * exceptions turned into "".
 */
package com.ixtavio.cmn.biz.ststrategy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.nearme.common.util.DeviceUtil;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The hardware ids the ad and strategy requests carry: IMEI, Android id and the Wi-Fi MAC
 * address; "" where the system gives none.
 */
public final class IdentifierHelper {
    private static volatile IdentifierHelper sInstance;

    private final Context mContext;

    /**
     * Throws on a null context. Because only the first getInstance call constructs the object, the
     * first caller's application context is kept for good.
     */
    private IdentifierHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static IdentifierHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IdentifierHelper.class) {
                if (sInstance == null) {
                    sInstance = new IdentifierHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses the stored context, unlike the two methods below, which take one per call.
     */
    public String getImei() {
        return DeviceUtil.getIMEI(mContext);
    }

    /**
     * Reads the ANDROID_ID secure setting through the given context's resolver; a null value or an
     * exception gives "".
     */
    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The MAC address of the Wi-Fi interface (wlan0), as upper-case hex pairs joined by ':'. */
    public String getMac(Context context) {
        // The context argument is not used; the address comes from java.net interfaces alone.
        try {
            // A null interface enumeration makes Collections.list throw, and the catch below turns
            // that into "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    // A wlan0 interface without a readable address returns "" at once, without
                    // looking further.
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints a Byte as two unsigned hex digits: 10 becomes "0A" and -1
                    // becomes "FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            return "";
        }
        // Reached when no interface is named wlan0.
        return "";
    }
}
