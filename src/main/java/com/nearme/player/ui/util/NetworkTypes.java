/*
 * Maps a network state to a numeric code: 1 for Wi-Fi, 3 for 2G, 3G or 4G, and 0 for a null
 * context, a null state or any other state, so 2 is never returned. getNetworkCode looks up the
 * current state from a Context, while getNetworkCodeOf maps a state the caller already has.
 */
package com.nearme.player.ui.util;

import android.content.Context;

import com.nearme.common.util.NetworkUtil;

public final class NetworkTypes {
    public static int getNetworkCode(final Context context) {
        if (context == null) {
            return 0;
        }
        final NetworkUtil.NetworkState networkState = NetworkUtil.getCurrentNetworkState(context);
        if (networkState != null) {
            switch (networkState) {
                case WIFI:
                    return 1;
                case NET_2G:
                case NET_3G:
                case NET_4G:
                    return 3;
            }

        }
        return 0;
    }

    public static int getNetworkCodeOf(final NetworkUtil.NetworkState networkState) {
        if (networkState != null) {
            switch (networkState) {
                case WIFI:
                    return 1;
                case NET_2G:
                case NET_3G:
                case NET_4G:
                    return 3;
            }
        }
        return 0;
    }
}
