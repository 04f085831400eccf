package com.nearme.themespace.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.nearme.common.util.NetworkUtil;
import com.nearme.themespace.util.LogUtil;

/**
 * The network checks of the pages: whether a request can be sent, what the connection is, and
 * the settings page for a user without one. Also whether a product's sale period is running.
 */
public class NetworkUtil2 {

    private static final String TAG = "NetworkUtil2";

    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The type of the active connection, as ConnectivityManager numbers it (TYPE_WIFI,
     * TYPE_MOBILE...); -1 without a connection.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** Opens the system's network settings, for the "no network" pages. */
    public static void openNetworkSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w(TAG, "openNetworkSettings", e);
        }
    }

    /** Whether now is within [startTime, endTime], in milliseconds; a period of 0s never runs. */
    public static boolean isInPeriod(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        return startTime > 0 && endTime > 0 && now >= startTime && now <= endTime;
    }

    public static boolean isInTimeRange(long startTime, long endTime) {
        return isInPeriod(startTime, endTime);
    }
}
