package com.ixtavio.cmn.base.sys.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of the active network: -1 for Wi-Fi, else the mobile network's TelephonyManager
 * NETWORK_TYPE_* value (NETWORK_TYPE_UNKNOWN, 0, when there is no active network).
 */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return -1;
        }
        return info.getSubtype();
    }
}
