/*
 * Reduces the device's connectivity to one integer code. checkConnectivity reads Wi-Fi state
 * through isNetworkConnected and airplane mode from settings. When Wi-Fi or mobile data is up, it
 * probes two fixed check addresses in turn through requestStatusCode. requestStatusCode makes an
 * uncached request and normalizes the reply, so the caller only compares status codes.
 */
package com.nearme.themespace.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nearme.network.cache.CacheControl;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.stat.network.NetworkEngine;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.settings2.SettingsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络状态检测.
 *
 */
public final class NetworkChecker {

    /**
     * 当前状态是否已经连上了WIFI.
     * @param context 上下文
     * @return true 已连上WIFI, false 没连上WIFI
     */
    public static boolean isNetworkConnected(Context context) {
        // Only the Wi-Fi network type is examined, so a connected mobile network still yields
        // false; a missing ConnectivityManager or NetworkInfo also yields false.
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 请求短链url返回结果.
     * @param uri 请求的url
     * @return 网络状态码, 请求失败时为599
     */
    private static int requestStatusCode(String uri) {
        NetworkResponse networkResponse = null;
        try {
            // Empty parameter map and caching disabled; a NetworkException leaves networkResponse
            // null, which is reported as 599 below.
            networkResponse = NetworkEngine.getInstance().requestSync(uri, new HashMap<>(), CacheControl.NO_CACHE);
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        if (networkResponse != null) {
            int oldCode = networkResponse.code;
            // A 200 whose Content-Length header is exactly the string "0" counts as 204, so an
            // empty-bodied 200 passes the probe just like a real 204.
            if (oldCode == 200) {
                Map<String, String> headers = networkResponse.headers;
                String contentLength = headers.get("Content-Length");
                if ("0".equals(contentLength)) {
                    oldCode = 204;
                }
            }
            // The value comparison is exact, so a lower-case keep-alive leaves the code at 200.
            if ((oldCode == 200) && networkResponse.headers.get("Connection") != null) {
                if (networkResponse.headers.get("Connection").equals("Keep-Alive")) {
                    oldCode = 204;// 200且Connection为Keep-Alive时按204处理
                }
            }
            return oldCode;
        } else {
            return 599;
        }
    }

    /**
     * 网络状态检测.
     * @return 网络状态: -1 检测地址返回204; 0 飞行模式且未连WIFI; 1 未连接WIFI或移动网络;
     *         2 WIFI下检测地址返回其他200~399的状态码; 3 其他情况
     */
    public static int checkConnectivity() {
        Context context = ThemeApp.appContext;
        boolean wifiConnection = isNetworkConnected(context);
        // Airplane mode without Wi-Fi returns 0 before mobile data is looked at, so no probe is
        // sent in that case.
        if (SettingsHelper.isAirplaneModeOn(context) && !wifiConnection) {
            return 0;
        }
        if (wifiConnection) {
            // A 204 from the first probe gives -1 and any other 200 to 399 gives 2. Only codes
            // outside that range, such as 599 on failure, try the second address with the same
            // mapping, ending in 3. Example: first probe 599, second 302, result 2.
            int state1 = requestStatusCode("https://conn1.netcheck.example/generate_204");
            if (state1 == 204) {
                return -1;
            } else if (state1 >= 200 && state1 <= 399) {
                return 2;
            } else {
                int state2 = requestStatusCode("https://conn2.netcheck.example/generate_204");
                if (state2 == 204) {
                    return -1;
                } else if (state2 >= 200 && state2 <= 399) {
                    return 2;
                } else {
                    return 3;
                }
            }
        } else {
            boolean isMobileNetwork = false;
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn != null) {
                NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    isMobileNetwork = true;
                }
            }
            if (isMobileNetwork) {
                // Unlike the Wi-Fi path, 2 is never returned here, and a first-probe code in 200
                // to 399 other than 204 skips the second probe and falls through to 3.
                int state1 = requestStatusCode("https://conn1.netcheck.example/generate_204");
                if (state1 == 204) {
                    return -1;
                }
                if (!(state1 >= 200 && state1 <= 399)) {
                    int state2 = requestStatusCode("https://conn2.netcheck.example/generate_204");
                    if (state2 == 204) {
                        return -1;
                    }
                }
                return 3;
            } else {
                // Neither Wi-Fi nor mobile data is connected.
                return 1;
            }
        }
    }
}
