/*
 * Builds a one-line description of the active network that ConnectivityManager reports, or a fixed
 * text when there is no app context or no connected network.
 */
package com.nearme.log.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nearme.common.util.AppUtil;

/**
 * Describes the network the device is on now, for the log.
 */
public final class NetworkInfoCollector {
    private NetworkInfoCollector() {
    }

    public static String collect() {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return "no context";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "disconnected";
        }
        // String concatenation writes a null type name, subtype name or extra info as the text
        // null.
        return "connected type=" + info.getTypeName() + " subtype=" + info.getSubtypeName() + " extra="
                + info.getExtraInfo();
    }
}
