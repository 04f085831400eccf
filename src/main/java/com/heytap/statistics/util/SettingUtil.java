package com.heytap.statistics.util;

import android.content.Context;

import com.heytap.statistics.net.NetworkPolicy;
import com.heytap.statistics.storage.PreferenceHandler;

/**
 * Fetches the server's strategy again (key 12, data filters 13, global 14) when a part of it is
 * older than a day.
 */
public final class SettingUtil {
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;
    private static final int[] CONFIG_TYPES = {12, 13, 14};

    private SettingUtil() {
    }

    public static void updateConfig(Context context) {
        if (!NetworkPolicy.isNetworkConnected(context)) {
            return;
        }
        long now = System.currentTimeMillis();
        for (int type : CONFIG_TYPES) {
            long last = PreferenceHandler.getLong(context, "config_update_time" + type, 0L);
            if (now - last > ONE_DAY || now < last) {
                NetworkPolicy.request(context, type, -1);
            }
        }
    }
}
