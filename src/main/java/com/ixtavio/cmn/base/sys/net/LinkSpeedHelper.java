package com.ixtavio.cmn.base.sys.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The link speed of the connected Wi-Fi in Mbps; -1 when not on Wi-Fi or unknown.
 */
public final class LinkSpeedHelper {
    private LinkSpeedHelper() {
    }

    public static int getLinkSpeed(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            return info == null || info.getNetworkId() == -1 ? -1 : info.getLinkSpeed();
        } catch (Exception e) {
            return -1;
        }
    }
}
