/*
 * Reports the device's active network from ConnectivityManager and tells registered listeners when
 * it changes. Every query goes through getActiveNetworkInfo, which turns a null context, a missing
 * service or any thrown exception into null, so each query treats those cases as no network.
 * getCurrentNetworkState maps the connection to a NetworkState constant and writes detail, extra
 * and operator onto that shared constant. The listener list, receiver and last state are static:
 * the first listener added registers a connectivity receiver, and removing the last one
 * unregisters it.
 */
package com.nearme.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态查询与网络变化监听。
 */
public class NetworkUtil {

    public enum NetworkState {
        UNAVAILABLE("unavailable"),
        WIFI("wifi"),
        NET_2G("2g"),
        NET_3G("3g"),
        NET_4G("4g"),
        NET_5G("5g");

        private final String name;
        /**
         * Volatile so a value written by getCurrentNetworkState on one thread is seen on others;
         * later calls overwrite it for every holder of the constant, and UNAVAILABLE never has
         * these three written, so they stay null.
         */
        private volatile String detail;
        private volatile String extra;
        private volatile String operator;

        NetworkState(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** 网络子类型名（移动网络）或网络类型名（wifi）。 */
        public String getDetail() {
            return detail;
        }

        public String getExtra() {
            return extra;
        }

        public String getOperator() {
            return operator;
        }
    }

    public interface OnNetWorkStateChanged {
        void onNetWorkStateChanged(NetworkState state);
    }

    /**
     * Copy-on-write so onReceive can iterate while listeners are added or removed; the add and
     * remove methods lock the class, but onReceive does not.
     */
    private static final List<OnNetWorkStateChanged> sListeners = new CopyOnWriteArrayList<OnNetWorkStateChanged>();
    private static BroadcastReceiver sReceiver;
    /**
     * The last state seen, compared by constant identity; it is seeded when the receiver is
     * registered.
     */
    private static NetworkState sLastState;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        // Any exception from the query is treated as no active network.
        try {
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetWork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static NetworkState getCurrentNetworkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A null context lands here too, so the code below always has a non-null context.
        if (info == null || !info.isConnected()) {
            return NetworkState.UNAVAILABLE;
        }
        NetworkState state;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state = NetworkState.WIFI;
            state.detail = info.getTypeName();
        } else {
            // Any connected network that is not wifi goes through the subtype mapping; for
            // example, subtype LTE gives NET_4G.
            state = mobileState(info.getSubtype());
            state.detail = info.getSubtypeName();
        }
        state.extra = info.getExtraInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        state.operator = tm == null ? null : tm.getNetworkOperatorName();
        return state;
    }

    /**
     * Subtypes not listed, including the unknown subtype, fall to the default and are reported as
     * NET_3G; for example, NETWORK_TYPE_UMTS gives NET_3G.
     */
    private static NetworkState mobileState(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkState.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkState.NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkState.NET_5G;
            default:
                return NetworkState.NET_3G;
        }
    }

    /**
     * 第一个监听者加入时注册网络变化广播；状态确实改变时通知所有监听者。
     */
    public static synchronized void addNetWorkStateChangedListener(OnNetWorkStateChanged listener) {
        // Null and already-added listeners are ignored, so a listener is called at most once per
        // change.
        if (listener == null || sListeners.contains(listener)) {
            return;
        }
        sListeners.add(listener);
        Context context = AppUtil.getAppContext();
        // The receiver is created only once, and only when the app context is available; if that
        // context is null, the listener is still stored, and a later add registers the receiver.
        if (sReceiver == null && context != null) {
            // Seeding with the current state means a broadcast that reports the same state
            // notifies nobody.
            sLastState = getCurrentNetworkState(context);
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    NetworkState state = getCurrentNetworkState(ctx);
                    // Comparison is by constant, so a change that keeps the same constant, such as
                    // a switch to another wifi or a new operator, notifies nobody.
                    if (state == sLastState) {
                        return;
                    }
                    sLastState = state;
                    // A receiver registered without a Handler gets onReceive on the main thread,
                    // so listeners are called there.
                    for (OnNetWorkStateChanged l : sListeners) {
                        l.onNetWorkStateChanged(state);
                    }
                }
            };
            context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void removeNetWorkStateChangedListener(OnNetWorkStateChanged listener) {
        sListeners.remove(listener);
        // Once the last listener is removed, the receiver is unregistered and cleared; a later add
        // re-seeds sLastState and registers a new receiver.
        if (sListeners.isEmpty() && sReceiver != null) {
            Context context = AppUtil.getAppContext();
            if (context != null) {
                context.unregisterReceiver(sReceiver);
            }
            sReceiver = null;
        }
    }
}
