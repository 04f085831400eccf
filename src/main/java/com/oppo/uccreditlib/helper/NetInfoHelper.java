/*
 * Answers whether the device has a connected network, and of which type, through one guarded
 * lookup of the active network that returns null instead of throwing.
 */
package com.oppo.uccreditlib.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetInfoHelper {

    private NetInfoHelper() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        // A null context, a missing connectivity service or a thrown exception all end as null,
        // which both public methods read as not connected.
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnectNet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The connected network's type (ConnectivityManager.TYPE_*), -1 when not connected.
     */
    public static int getNetTypeId(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
