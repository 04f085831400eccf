/*
 * Keeps the current network state in one shared instance and tells registered listeners when it
 * changes. The constructor reads the state once from NetworkUtil. onNetWorkStateChanged compares
 * name, operator and extra with the stored state, stores the new value, and calls the listeners
 * only when one of these differs. The getters turn the stored state into a type code, a detail,
 * extra text or a tag, reading null as unknown and the name "unavailable" as no network.
 */
package com.nearme.network.monitor2;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.common.util.NetworkUtil.NetworkState;
import com.nearme.network.util2.LazyValue;
import com.nearme.network.util2.NetLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NetStateMonitor implements NetworkUtil.OnNetWorkStateChanged {
    
    /** 网络状态变化监听 */
    public interface NetStateListener {
        void onStateChanged();
    }

    /**
     * Supplies the instance returned by getInstance through create(). The constructor stays
     * public, so callers can still build separate instances with their own listeners and state.
     */
    private static LazyValue<NetStateMonitor, Void> instanceHolder = new LazyValue<NetStateMonitor, Void>() {
        @Override
        protected final NetStateMonitor create() {
            return new NetStateMonitor();
        }
    };

    /**
     * Listeners are never removed and duplicates are kept, so a listener added twice is called
     * twice per change.
     */
    private List<NetStateListener> listeners;

    private NetworkUtil.NetworkState currentState;

    public NetStateMonitor() {

        listeners = new ArrayList<NetStateListener>();
        currentState = null;
        currentState = NetworkUtil
                .getCurrentNetworkState(AppUtil.getAppContext());
        
        NetLog.debug("NetState",
                "CurrentNetState: " + describeState(currentState));
    }

    public final void addListener(NetStateListener listener) {
        listeners.add(listener);
    }

    public static NetStateMonitor getInstance() {
        return instanceHolder.get();
    }

    @Override
    public final void onNetWorkStateChanged(NetworkState state) {

        NetworkState oldState = currentState;
        NetworkState newState = state;

        // A change from null to non-null, or back, counts; two nulls do not. Detail is not
        // compared, so a state that differs only in detail is ignored and the old state stays
        // stored.
        boolean isStatChanged = false;
        if (oldState == null && newState != null) {
            isStatChanged = true;
        } else if (oldState != null && newState == null) {
            isStatChanged = true;
        } else if (oldState != null && newState != null) {
            if (sameString(oldState.getName(), newState.getName())
                    && sameString(oldState.getOperator(), newState.getOperator())
                    && sameString(oldState.getExtra(), newState.getExtra())) {
                isStatChanged = false;
            } else {
                isStatChanged = true;
            }
        }

        if (!isStatChanged) {
            return;
        }

        NetLog.debug("NetState",
                "NetStateChange from: " + describeState(currentState)
                        + " to: " + describeState(state));
        // The new state is stored before the listeners run, so a listener that calls
        // getNetworkType or getNetworkDetail already sees it.
        currentState = state;
        Iterator<NetStateListener> it = listeners.iterator();
        while (it.hasNext()) {
            (it.next()).onStateChanged();
        }
    }

    /**
     * Example: a wifi state with detail D gives "wifi<D>". Any other available state gives
     * "detail<name|extra|operator>", with null parts printed as null.
     */
    public static String describeState(NetworkState ns) {
        if (ns == null) {
            return "unknown";
        }
        if (("unavailable").equalsIgnoreCase(ns.getName())) {
            return "none";
        }
        String network;
        if (("wifi").equalsIgnoreCase(ns.getName())) {
            network = ns.getName() + '<' + ns.getDetail() + '>';
        } else {
            network = "" + ns.getDetail() + '<' + ns.getName() + '|'
                    + ns.getExtra() + '|' + ns.getOperator() + '>';
        }
        return network;
    }

    /**
     * True for two nulls or for equal strings; the comparison is case-sensitive.
     */
    private static boolean sameString(String a, String b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    public final String getNetworkDetail() {
        if (currentState == null) {
            return "unknown";
        }

        if (currentState != null
                && "unavailable".equalsIgnoreCase(currentState
                        .getName())) {
            return "unavailable";
        }

        if (("wifi").equalsIgnoreCase(currentState.getName())) {
            return "wifi";
        }

        return currentState.getDetail();
    }

    public final int getNetworkType() {
        // 0表示WIFI，1表示其他网络，2表示状态未知，-1表示网络不可用
        if (currentState == null) {
            return 2;
        }

        if (currentState != null
                && "unavailable".equalsIgnoreCase(currentState
                        .getName())) {
            return -1;
        }

        if (("wifi").equalsIgnoreCase(currentState.getName())) {
            return 0;
        }

        return 1;
    }

    public final String getNetworkExtraInfo() {
        // WIFI: 取detail；其他网络: extra|operator；无网络: 空串
        if (currentState == null) {
            return "";
        }

        if (currentState != null
                && "unavailable".equalsIgnoreCase(currentState
                        .getName())) {
            return "";
        }

        if (("wifi").equalsIgnoreCase(currentState.getName())) {
            return currentState.getDetail();
        }

        return currentState.getExtra() + "|" + currentState.getOperator();
    }

    /**
     * Returns "XG_NET" for any non-wifi network, the wifi detail for wifi, and null when the state
     * is unknown or unavailable. currentState is read only when getNetworkType returned 0, which
     * requires it to be non-null.
     */
    public final String getNetworkTag() {
        int type = getNetworkType();
        String tag = null;
        if (type == 1) {
            tag = "XG_NET";
        } else if (type == 0) {
            tag = currentState.getDetail();
        }
        return tag;
    }
}
