/*
 * Checks whether the current Wi-Fi network sits behind a captive portal by requesting a URL that
 * normally answers with an empty 204 status; any other status counts as a portal. One lazily
 * created instance is handed out through a synchronized accessor. The check keeps no state between
 * calls, and each call opens and closes its own connection.
 */
package com.android.providers.downloads;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oppo.providers.downloads.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class TaskHelper {
    private static final String TAG = "TaskHelper";

    private static final int SOCKET_TIMEOUT_MS = 10000;

    private static TaskHelper mInstance;

    private TaskHelper() {
    }

    public static synchronized TaskHelper instance() {
        if (mInstance == null) {
            mInstance = new TaskHelper();
        }
        return mInstance;
    }

    public boolean checkIsCaptivePortal(NetworkInfo networkInfo) {
        boolean result = false;
        // Only a connected Wi-Fi network is probed; a null, disconnected or non-Wi-Fi network
        // returns false without any network traffic.
        if (networkInfo == null || !networkInfo.isConnected()
                || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            LogUtils.i(TAG, "checkIsCaptivePortal networkInfo = " + networkInfo);
            return false;
        }
        String mUrl = "http://conn1.portalcheck.example/generate_204";
        LogUtils.i(TAG, "checkIsCaptivePortal() mUrl = " + mUrl);
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(mUrl).openConnection();
            // Redirects are not followed, so a portal's 302 shows up as a non-204 code instead of
            // being chased to a login page.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.getInputStream();
            int rspCode = urlConnection.getResponseCode();
            LogUtils.i(TAG, "checkIsCaptivePortal() rspCode = " + rspCode);
            // Example: 204 gives false, while a 200 login page or a 302 redirect gives true.
            if (rspCode != 204) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            // A timeout or I/O failure leaves result false, so an unreachable probe is reported as
            // no portal.
            LogUtils.i(TAG, "checkIsCaptivePortal() catch exception: " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }
}
