/*
 * Static helpers that answer connectivity questions through Android's ConnectivityManager and
 * TelephonyManager, probe for a Wi-Fi sign-in portal over HTTP, compare times against a
 * server-adjusted clock, and open the settings or sign-in screens. getNetWorkType chains
 * hasNetworkConnection and isWifiAvailable before it asks the telephony service. isNetNeedLogin
 * runs isWifiSetPortal against the two probe addresses, and startIdentifyActivity opens the first
 * of those addresses in a web view so the user can sign in. The only shared mutable state is
 * TIME_DIFFER, which isInDiscountTime reads through getCurrentNetworkTime.
 */
package com.nearme.themespace.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.SystemUtility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;


public class NetworkHelper {
    private static final String TAG = "NetworkHelper";
    private static final String URL_NET_CHECK_1 = "http://conn1.example/generate_204";
    private static final String URL_NET_CHECK_2 = "http://conn2.example/generate_204";

    /**
     * Distinct integer codes for network states, with 0 meaning the network is usable.
     */
    public static final int NET_STATE_OK = 0;
    public static final int NET_STATE_UNKNOWN = 1;
    public static final int NET_STATE_NEED_LOGIN = 2;// 需要登录
    public static final int NET_STATE_WRONG_TYPE = 3;
    public static final int NET_STATE_NETWORK_CONNECTION = 4;//有网络
    public static final int NET_STATE_CONNECTION_ERROR = 5;

    /**
     * 本地时间与服务器时间的差值
     */
    public static long TIME_DIFFER = 0;

    /**
     * 判断是否有网络连接（WIFI/数据流量）
     *
     * @return true表示有可用网络，false表示没有可用网络连接
     */
    public static boolean hasNetworkConnection(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 判断当前是否有网络连接
     *
     * @return 返回true说明当前存在有效网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // This value stays false: the loop returns true directly, and a missing service or a null
        // array gives false.
        boolean netState = false;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info == null) {
                return false;
            }
            // A network of any type in the CONNECTED state counts; CONNECTING or SUSPENDED entries
            // do not.
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return netState;
    }

    /**
     * 判断是否连接Wifi
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        NetworkInfo[] info = cm.getAllNetworkInfo();
        for (int i = 0; i < info.length; i++) {
            // The check matches by type name string, so only an entry named exactly WIFI that also
            // reports connected counts.
            if ("WIFI".equals(info[i].getTypeName()) && info[i].isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断当前活动网络是否为移动数据
     */
    public static boolean isMobileActive(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = cm.getActiveNetworkInfo();

        // Only the active network is inspected, so a connected mobile network that is not the
        // active one, for example while Wi-Fi is in use, gives false.
        if (mMobile != null && mMobile.getType() == cm.TYPE_MOBILE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回网络类型
     *
     * @return -1：没有网络，30：wifi，其他直接返回DataNetworkType
     */
    public static int getNetWorkType(Context context) {
        int tag = -1;
        if (!hasNetworkConnection(context)) {
            tag = -1;
        } else if (isWifiAvailable(context)) {
            tag = 30;
        } else {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            tag = telManager.getNetworkType();
        }
        return tag;
    }

    /**
     * 获取本地ip地址
     *
     * @return String
     */
    public static String getLocalIpAddress() {
        try {
            // The method returns the first non-loopback address whose text is IPv4, in interface
            // enumeration order. IPv6 addresses are skipped, and null comes back when none is
            // found or the interfaces cannot be listed.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String tmp = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(tmp)) {
                            return tmp;
                        }
                    }
                }
            }
        } catch (SocketException e) {

        }

        return null;
    }

    /**
     * 获取服务器时间
     *
     * @return 服务器时间
     */
    private static long getCurrentNetworkTime() {
        // This estimates server time as the local clock minus TIME_DIFFER. For example, a local
        // time of 1,000,500 ms with TIME_DIFFER 500 gives 1,000,000; with the default of 0 it is
        // just the local clock.
        return System.currentTimeMillis() - TIME_DIFFER;
    }

    /**
     * 核对折扣的时间(是否在折扣时间内)
     *
     * @return true在折扣时间内,反之不在时间内
     */
    public static boolean isInDiscountTime(long startTime, long endTime) {
        // Both bounds are exclusive: with a server time of 1,000, a start of 1,000 fails, while a
        // start of 999 with an end of 1,001 passes. The clock is read twice, once for each bound.
        return (startTime < getCurrentNetworkTime()) && (endTime > getCurrentNetworkTime());
    }

    /**
     * 查看是否wifi认证（访问地址未返回204则认为需要认证）
     */
    private static boolean isWifiSetPortal(String portal) {
        // create a url connection instance
        HttpURLConnection urlConnection = null;
        boolean isSetPortal = false;
        try {
            URL url = new URL(portal);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a portal's 3xx reply shows up as a non-204 code
            // instead of being chased to its login page.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setUseCaches(false);
            // start access
            urlConnection.getInputStream();
            // Any completed reply other than 204, such as 200 or 302, counts as a portal.
            isSetPortal = urlConnection.getResponseCode() != 204;
            return isSetPortal;
        } catch (IOException e) {
            // Timeouts, unreachable hosts and error replies all count as no portal, so a failed
            // probe never triggers a login prompt.
            isSetPortal = false;
            return isSetPortal;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Wi-Fi情况下，两个检测地址均未返回204时认为需要认证
     */
    public static boolean isNetNeedLogin() {
        if (SystemUtility.isWifiNet(ThemeApp.appContext)) {
            // Login is needed only when both probes report a portal. The && short-circuits, so the
            // second address is probed only if the first did not return 204. Each probe can wait
            // up to 10 s to connect plus 10 s to read, and Android forbids network calls on the
            // main thread, so this must run elsewhere.
            boolean needLogin = isWifiSetPortal(URL_NET_CHECK_1);
            needLogin = needLogin && isWifiSetPortal(URL_NET_CHECK_2);
            return needLogin;
        } else {
            return false;
        }
    }

    /**
     * 打开系统设置页面
     *
     * @param context
     */
    public static void startSettingsActivity(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // NEW_TASK lets the launch work from a non-Activity context; any launch failure is
            // only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.DMLogW(TAG, "startSettingsActivity exception e = " + e);
        }
    }

    /**
     * 打开网络登录提示页面
     *
     * @param context Context
     */
    public static void startIdentifyActivity(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, WebViewActivity.class);
            // The web view loads the first probe address, so the user sees whatever the network
            // serves in its place, such as a portal's sign-in page.
            intent.putExtra("url", URL_NET_CHECK_1);
            intent.putExtra("title", context.getResources().getString(R.string.login_network));
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.DMLogW(TAG, "startIdentifyActivity exception e = " + e);
        }
    }
}
