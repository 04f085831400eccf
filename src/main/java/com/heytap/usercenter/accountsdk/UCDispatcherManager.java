package com.heytap.usercenter.accountsdk;

import android.content.Context;

import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;

import java.util.Map;

/**
 * Holds what the host app lends the account and VIP libraries (network, statistics, deep links,
 * quick apps) and hands the libraries' calls on to it.
 */
public class UCDispatcherManager {

    private static volatile UCDispatcherManager sInstance;

    private UCINetworkDispatcher mNetworkDispatcher;
    private UCIStatisticsDispatcher mStatisticsDispatcher;
    private UCIOapsDispatcher mOapsDispatcher;
    private UCIInstantDispatcher mInstantDispatcher;

    public static UCDispatcherManager getInstance() {
        if (sInstance == null) {
            synchronized (UCDispatcherManager.class) {
                if (sInstance == null) {
                    sInstance = new UCDispatcherManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null argument leaves the dispatcher in place.
     */
    public void register(UCINetworkDispatcher networkDispatcher, UCIStatisticsDispatcher statisticsDispatcher) {
        if (networkDispatcher != null) {
            mNetworkDispatcher = networkDispatcher;
        }
        if (statisticsDispatcher != null) {
            mStatisticsDispatcher = statisticsDispatcher;
        }
    }

    public void registOapsDispatcher(UCIOapsDispatcher dispatcher) {
        mOapsDispatcher = dispatcher;
    }

    public void registInstantDispatcher(UCIInstantDispatcher dispatcher) {
        mInstantDispatcher = dispatcher;
    }

    /**
     * Sent through the host app's network when it gave one, else by the library itself.
     */
    public void post(Context context, String url, String body, UCRequestCallBack callback) {
        if (mNetworkDispatcher != null) {
            mNetworkDispatcher.post(context, url, body, callback);
        } else {
            com.oppo.usercenter.sdk.UCDispatcherManager.getInstance().post(context, url, body, callback);
        }
    }

    /**
     * Dropped when the host app gave no statistics.
     */
    public void onStatistics(String systemId, String categoryId, String eventId, Map<String, String> params) {
        if (mStatisticsDispatcher != null) {
            mStatisticsDispatcher.onStatistics(systemId, categoryId, eventId, params);
        }
    }

    /**
     * False when the host app gave no way to open deep links.
     */
    public boolean openByOaps(Context context, String url) {
        if (mOapsDispatcher == null) {
            return false;
        }
        mOapsDispatcher.openByOaps(context, url);
        return true;
    }

    /**
     * False when the host app gave no way to start quick apps.
     */
    public boolean startInstant(Context context, String id, String extras) {
        if (mInstantDispatcher == null) {
            return false;
        }
        mInstantDispatcher.startInstant(context, id, extras);
        return true;
    }
}
