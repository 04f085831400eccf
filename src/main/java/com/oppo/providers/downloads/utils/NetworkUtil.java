/*
 * Checks whether a connected Wi-Fi or Bluetooth network sits behind a captive portal, and keeps
 * Bluetooth PAN tether state in static fields. The public isCaptivePortal filters on network type,
 * then the private overload requests /generate_204 over plain HTTP from a fixed host. Any outcome
 * other than a 204-equivalent response counts as a portal. GetBluetoothProfileProxy asks for the
 * PAN profile proxy with sProfileServiceListener. The listener's callbacks store the proxy in
 * sBluetoothService and set or clear sIsBluetoothTetherConnected, and closeProxy releases the
 * stored proxy.
 */
package com.oppo.providers.downloads.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothPan;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    /**
     * Integer status codes: NETWORK_CONNECT_OK_STR is -1, apart from the non-negative failure
     * codes.
     */
    public static final int AIRPLANE_MODE_ON_STR = 0;

    public static final int MOBILE_AND_WLAN_NETWORK_NOT_CONNECT_STR = 1;

    public static final int WLAN_NEED_LOGIN_STR = 2;

    public static final int NO_NETWORK_CONNECT_STR = 3;

    public static final int NETWORK_CONNECT_OK_STR = -1;

    /**
     * Used for both connect and read timeouts, so one probe can block the caller for roughly 4
     * seconds before falling into the exception path.
     */
    private static final int SOCKET_TIMEOUT_MS = 2000;

    private static final String captiveServer1 = "conn1.portal-check.example";

    private static final String captiveServer2 = "conn2.portal-check.example";

    private static BluetoothPan sBluetoothService;

    private static BluetoothProfile.ServiceListener sProfileServiceListener;

    private static boolean sIsBluetoothTetherConnected = false;

    /**
     * Return true if a connected Wi-Fi or Bluetooth network sits behind a captive portal.
     */
    public static boolean isCaptivePortal(Context context, NetworkInfo networkInfo) {
        // Null, disconnected or other network types (e.g. mobile) return false without any network
        // request.
        boolean checkWlanNetworkCaptivePortal = networkInfo != null && networkInfo.isConnected()
                && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH);
        if (checkWlanNetworkCaptivePortal) {
            if (LogUtils.QE_ENABLE) {
                LogUtils.d(TAG, "isCaptivePortal networkInfo is " + networkInfo);
            }
            // Only captiveServer1 is probed here.
            return isCaptivePortal(captiveServer1);
        }
        return false;
    }

    private static boolean isCaptivePortal(String oppoUri) {
        java.net.HttpURLConnection urlConnection = null;
        // 599 is the starting value; if an exception occurs before a code is read, it is still not
        // 204, so the method reports a portal.
        int httpresponsecode = 599;
        try {
            if (LogUtils.QE_ENABLE) {
                LogUtils.v(TAG, "isCaptivePortal oppoUri = " + oppoUri);
            }
            URL googleUrl = new URL("http", oppoUri, "/generate_204");
            urlConnection = (java.net.HttpURLConnection) googleUrl.openConnection();
            // Redirects are not followed, so a portal's 302 stays 302 and counts as a portal
            // rather than being replaced by the redirected page's code.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(SOCKET_TIMEOUT_MS);
            urlConnection.setReadTimeout(SOCKET_TIMEOUT_MS);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Connection", "close");

            // This sends the request; for a 4xx or 5xx status it throws, which leaves
            // httpresponsecode at 599.
            urlConnection.getInputStream();

            httpresponsecode = urlConnection.getResponseCode();
            if (LogUtils.QE_ENABLE) {
                LogUtils.d(TAG, "isCaptivePortal httpResponseCode = " + httpresponsecode);
            }
            // A 200 with Content-Length 0 is treated as 204, e.g. 200 with an empty body returns
            // false (no portal).
            if (httpresponsecode == HttpURLConnection.HTTP_OK && urlConnection.getContentLength() == 0) {
                if(LogUtils.QE_ENABLE) {
                    LogUtils.d(TAG, "Empty 200 response interpreted as 204 response.");
                }

                httpresponsecode = HttpURLConnection.HTTP_NO_CONTENT;
            }
            // A 200 carrying the header Connection: Keep-Alive is also treated as 204; the null
            // check guards the equals call when the header is absent.
            if(httpresponsecode == HttpURLConnection.HTTP_OK && urlConnection.getHeaderField("Connection") != null &&
                    urlConnection.getHeaderField( "Connection" ).equals("Keep-Alive")){
                if(LogUtils.QE_ENABLE) {
                    LogUtils.d(TAG, "response 200 Connection - Alive.");
                }
                httpresponsecode = HttpURLConnection.HTTP_NO_CONTENT;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Probably not a portal: exception " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Only 204 means no portal: 302, an unaltered 200 or the 599 fallback all return true.
        return httpresponsecode != HttpURLConnection.HTTP_NO_CONTENT;
    }

    private static void GetBluetoothProfileProxy(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            int btState = bluetoothAdapter.getState();
            // The proxy is requested only while the adapter is fully on; the result arrives
            // asynchronously in the listener, not here.
            if (btState == BluetoothAdapter.STATE_ON) {
                bluetoothAdapter.getProfileProxy(context.getApplicationContext(), sProfileServiceListener, BluetoothProfile.PAN);
            } else {
                if (LogUtils.QE_ENABLE) {
                    LogUtils.d(TAG, "GetBluetoothProfileProxy btState = " + btState);
                }
            }
        } else {
            LogUtils.w(TAG, "GetBluetoothProfileProxy adapter is null");
        }
    }

    private static class ProfileServiceListener implements BluetoothProfile.ServiceListener {

        /**
         * Stores the PAN proxy in the static sBluetoothService for closeProxy and sets the tether
         * flag when at least one device is connected; this callback never clears the flag, only
         * onServiceDisconnected does.
         */
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            AtomicReference<BluetoothPan> sBluetoothPan = new AtomicReference<BluetoothPan>();
            sBluetoothPan.set((BluetoothPan) proxy);
            NetworkUtil.sBluetoothService = (BluetoothPan)proxy;
            BluetoothPan service = sBluetoothPan.get();
            if (service != null) {
                List<BluetoothDevice> connected = service.getConnectedDevices();
                if(connected != null && connected.size() > 0){
                    if (LogUtils.QE_ENABLE) {
                        LogUtils.d(TAG, "onServiceConnected " +
                                "sIsBluetoothTetherConnected set true");
                    }
                    sIsBluetoothTetherConnected = true;
                }
            }
        }

        public void onServiceDisconnected(int profile) {
            if (LogUtils.QE_ENABLE) {
                LogUtils.d(TAG, "onServiceDisconnected " +
                        "sIsBluetoothTetherConnected set false");
            }
            sIsBluetoothTetherConnected = false;
        }
    }

    private static void closeProxy() {
        if (sBluetoothService != null) {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // getDefaultAdapter can return null, and catching Throwable turns that or any
                // platform error into a log line; sBluetoothService is reset only when closing
                // succeeds.
                adapter.closeProfileProxy(BluetoothProfile.PAN, sBluetoothService);
                sBluetoothService = null;
            } catch (Throwable t) {
                LogUtils.w(TAG, "Error cleaning up PAN proxy" + t);
            }
        }
    }
}
