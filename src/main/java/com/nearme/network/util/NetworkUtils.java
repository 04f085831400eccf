/*
 * Answers two connectivity questions from ConnectivityManager. isNetworkAvailable reports whether
 * any network is connected or connecting and available. It checks the active network first, then
 * scans every network if that check fails. isAllowedNetwork returns true only when the active
 * network is one of the mobile connection types; an absent or unavailable network, or any other
 * type, gives false.
 */
package com.nearme.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        boolean netState = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity manager, the method logs a warning and reports no network.
        if (connectivity == null) {
            Log.w("NetworkUtils", "couldn't get connectivity manager");
        } else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.isAvailable()) {
                netState = true;
            }
            if (!netState) {
                // Fallback scan used only when the active network did not qualify; any single
                // qualifying entry makes the result true.
                NetworkInfo[] netWorkInfoArray = connectivity.getAllNetworkInfo();
                if (netWorkInfoArray != null && netWorkInfoArray.length != 0) {
                    for (int i = 0; i < netWorkInfoArray.length; i++) {

                        if (netWorkInfoArray[i].isConnectedOrConnecting() && netWorkInfoArray[i].isAvailable()) {
                            netState = true;
                        }
                    }
                }
            }
        }
        return netState;
    }

    public static boolean isAllowedNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return false;
        }

        boolean ret = false;
        int type = info.getType();
        // Only the five mobile types listed set true; every other type leaves ret false.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                ret = true;
                break;
        }
        return ret;
    }
}
