/*
 * Finds out why a device has no working network and returns a code for it, and opens a probe page
 * in the browser. checkNetworkConnectivity asks for a Bluetooth PAN proxy, whose listener records
 * in static fields whether PAN devices are connected. It then checks airplane mode,
 * isWifiConnected, SIM presence and the mobile network state, and on a connection it sends HTTP
 * probes through fetchStatusCode. Results: 0 for airplane mode without Wi-Fi or PAN, -1 when a
 * probe returns 204, 2 for another 2xx or 3xx over Wi-Fi or PAN, 1 for a SIM without a connected
 * mobile network, and 3 otherwise.
 */
package com.nearme.themespace.network;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothPan;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.ColorOSTelephonyManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nearme.network.config.HttpConstants;
import com.nearme.network.exception.HttpException;
import com.nearme.network.response.HttpResponse2;
import com.nearme.stat.net.HttpRequestManager;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.ThemeLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ConnectivityChecker {
    /**
     * Set by the listener callback, and closed and cleared again by checkNetworkConnectivity after
     * its wait.
     */
    private static BluetoothPan panProxy;
    private static BluetoothProfile.ServiceListener panListener = new PanServiceListener();
    private static boolean panConnected = false;

    private static final class PanServiceListener implements BluetoothProfile.ServiceListener {
        private PanServiceListener() {
        }

        @Override
        public final void onServiceConnected(int profile, BluetoothProfile proxy) {
            try {
                AtomicReference<BluetoothPan> panAtomicRef = new AtomicReference();
                panAtomicRef.set((BluetoothPan) proxy);
                // The proxy is kept in the static field so that checkNetworkConnectivity can close
                // it later.
                ConnectivityChecker.panProxy = (BluetoothPan) proxy;
                BluetoothPan panProxy = (BluetoothPan) panAtomicRef.get();
                if (panProxy != null) {
                    List<BluetoothDevice> devices = panProxy.getConnectedDevices();
                    // True only when the list holds at least one device. A null or empty list
                    // gives false.
                    ConnectivityChecker.panConnected = devices != null && devices.size() > 0;
                }
            } catch (Exception e) {
                ConnectivityChecker.panConnected = false;
                ThemeLog.logWarn("NoNetworkUtil", "onServiceConnected, e=" + e);
            }
        }

        @Override
        public final void onServiceDisconnected(int profile) {
            ConnectivityChecker.panConnected = false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService("connectivity");
        if (conMgr != null) {
            // The state must be CONNECTED. CONNECTING or any other state counts as not connected.
            NetworkInfo info = conMgr.getNetworkInfo(1);
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    private static boolean isSimInserted(Context context, int simId) {
        boolean isInserted = false;
        try {
            // Outside ColorOS, hasIccCard ignores simId, so both slot checks in hasSimCard return
            // the same answer.
            if (!ThemeApp.isColorOsMode && !DeviceUtils.isColorOsDevice()) {
                TelephonyManager telMga = (TelephonyManager) context.getSystemService("phone");
                if (telMga != null) {
                    isInserted = telMga.hasIccCard();
                }
                return isInserted;
            }
            ColorOSTelephonyManager telMga2 = ColorOSTelephonyManager.getDefault(context);
            if (telMga2 != null) {
                return telMga2.hasIccCardGemini(simId);
            }
            return false;
        } catch (Exception e) {
            ThemeLog.logWarn("NoNetworkUtil", "isSimInserted, e = " + e);
            // On an exception the SIM counts as present, so checkNetworkConnectivity goes on to
            // look at the mobile network instead of returning 3.
            return true;
        }
    }

    private static boolean hasSimCard(Context context) {
        boolean hasSim = false;
        try {
            if (isSimInserted(context, 0) || isSimInserted(context, 1)) {
                hasSim = true;
            }
            return hasSim;
        } catch (Exception e) {
            ThemeLog.logWarn("NoNetworkUtil", "hasSimCard, e = " + e);
            return false;
        }
    }

    private static int fetchStatusCode(String url) {
        // 599 is what is returned when the request throws HttpException or gives no response.
        int statusCode = 599;
        HttpResponse2 response = null;
        try {
            response = HttpRequestManager.getInstance().request(url, new HashMap(), HttpConstants.DEFAULT_CONFIG);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        if (response != null) {
            statusCode = response.statusCode;
            // A 200 with an empty body or a Keep-Alive connection is counted as 204. A 200 with
            // Content-Length 0 therefore ends as -1 in checkNetworkConnectivity.
            if (statusCode == 200 && "0".equals(response.headers.get("Content-Length"))) {
                statusCode = 204;
            }
            if (statusCode == 200 && response.headers.get("Connection") != null && response.headers.get("Connection").equals("Keep-Alive")) {
                statusCode = 204;
            }
        }
        return statusCode;
    }

    public static void openConnectivityCheckPage(Context context) {
        String simOperator = TelephonyManager.getDefault().getNetworkOperator();
        boolean isForeignOperator = false;
        // An empty operator string counts as domestic, and the first address is kept. An operator
        // starting with "310" switches to the gstatic address.
        if (!TextUtils.isEmpty(simOperator) && !simOperator.startsWith("460")) {
            ThemeLog.logInfo("NoNetworkUtil", "isNotChineseOperator, isNotChineseOperator:not Chinese operator!");
            isForeignOperator = true;
        }
        String connectivityTestUrl = "https://conn1.connectivity.example/generate_204";
        if (isForeignOperator) {
            connectivityTestUrl = "https://connectivitycheck.gstatic.com/generate_204";
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(connectivityTestUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The browser package is only pinned on non-exp versions. Elsewhere the system picks a
        // viewer.
        if (!DeviceFeatures.getInstance().isExpVersion(context)) {
            intent.setPackage("com.android.browser");
        }
        // Without an activity to handle the intent, nothing is started, and startActivity cannot
        // throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static int checkNetworkConnectivity() {
        Context context = ThemeApp.appContext;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getState() == 12) {
            // getProfileProxy answers through panListener later, not before it returns.
            adapter.getProfileProxy(context, panListener, 5);
        }
        try {
            // The 100 ms wait gives the proxy callback time to update panConnected. A later
            // callback leaves the value from an earlier call.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        if (panProxy != null) {
            try {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(5, panProxy);
                panProxy = null;
            } catch (Throwable t) {
                ThemeLog.logWarn("NoNetworkUtil", "Error cleaning up PAN proxy" + t);
            }
        }
        // Airplane mode only gives 0 when there is also no Wi-Fi and no PAN device. With either of
        // them, the probes still run.
        if (Boolean.valueOf(Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0).booleanValue() && !isWifiConnected(context) && !panConnected) {
            return 0;
        }
        if (isWifiConnected(context) || panConnected) {
            int wifiStatuscode = fetchStatusCode("https://conn1.connectivity.example/generate_204");
            if (wifiStatuscode == 204) {
                return -1;
            }
            // Example: a 302 from the first probe gives 2. A 599 or 500 goes on to the second
            // address.
            if (wifiStatuscode >= 200 && wifiStatuscode <= 399) {
                return 2;
            }
            wifiStatuscode = fetchStatusCode("https://conn2.connectivity.example/generate_204");
            if (wifiStatuscode == 204) {
                return -1;
            }
            if (wifiStatuscode >= 200 && wifiStatuscode <= 399) {
                return 2;
            }
            return 3;
        } else if (!hasSimCard(context)) {
            return 3;
        } else {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService("connectivity");
            boolean isDataConnected = false;
            if (conMgr != null) {
                NetworkInfo info = conMgr.getNetworkInfo(0);
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    isDataConnected = true;
                }
            }
            // A SIM without a connected type-0 network returns 1, before any probe is sent.
            if (!isDataConnected) {
                return 1;
            }
            int mobileStatuscode = fetchStatusCode("https://conn1.connectivity.example/generate_204");
            if (mobileStatuscode == 204) {
                return -1;
            }
            // on mobile data a non-204 success code is reported as no network, without a second probe
            if (mobileStatuscode >= 200 && mobileStatuscode <= 399) {
                return 3;
            }
            mobileStatuscode = fetchStatusCode("https://conn2.connectivity.example/generate_204");
            if (mobileStatuscode == 204) {
                return -1;
            }
            // Any code other than 204 from the second mobile probe, such as 599 or 302, gives 3.
            return 3;
        }
    }
}
