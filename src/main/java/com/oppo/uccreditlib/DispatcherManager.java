/*
 * A lazily created shared instance routes network posts and statistics events to dispatchers that
 * the host registers. When none is registered, it falls back to built-in defaults. A post gathers
 * the headers, signals the start of the request and then delegates. unregister releases both
 * dispatchers and clears them, so the next post creates a fresh CreditLibNetWorkDispatcher.
 */
package com.oppo.uccreditlib;

import android.content.Context;

import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.StatisticsHelper;
import com.oppo.uccreditlib.http.CustomHttpResult;
import com.oppo.uccreditlib.http.HttpHeaderHelper;
import com.oppo.uccreditlib.http.onRequestCallBack;

import java.util.Map;

public class DispatcherManager {

    private static DispatcherManager mNetWorkManager;
    
    private INetWorkDispatcher mNetWorkDispatcher;
    
    private IStatisticsDispatcher mStatisticsDispatcher;
    
    public static DispatcherManager getInstance() {
        if (null == mNetWorkManager) {
            mNetWorkManager = new DispatcherManager();
        }
        return mNetWorkManager;
    }
    
    /**
     * A null argument leaves the current dispatcher in place, so one dispatcher can be replaced
     * without touching the other.
     */
    public void register(INetWorkDispatcher networkDispatcher, IStatisticsDispatcher statisticsDispatcher) {
        if (null != networkDispatcher) {
            mNetWorkDispatcher = networkDispatcher;
        }
        if (null != statisticsDispatcher) {
            mStatisticsDispatcher = statisticsDispatcher;
        }
    }
    
    public void unregister() {
        if (null != mNetWorkDispatcher) {
            mNetWorkDispatcher.release();
            mNetWorkDispatcher = null;
        }
        if (null != mStatisticsDispatcher) {
            mStatisticsDispatcher.release();
            mStatisticsDispatcher = null;
        }
    }
    
    public void post(Context context, String url, String paramStr, onRequestCallBack reqCallBack, CustomHttpResult customHttpResult) {
        Map<String, String> header = null;
        // A failure to build the headers is only logged, and the request still goes out with null
        // headers.
        try {
            header = HttpHeaderHelper.getHeaders(context);
        } catch (Exception e) {
            LogUtil.e("getHttpHeader" + e.getMessage());
        }
        // onReqStart fires before dispatch, even when the default dispatcher then drops an empty
        // URL and sends nothing.
        if (reqCallBack != null) {
            reqCallBack.onReqStart();
        }
        if (null == mNetWorkDispatcher) {
            mNetWorkDispatcher = new CreditLibNetWorkDispatcher();
        }
        mNetWorkDispatcher.post(context, url, paramStr, reqCallBack, customHttpResult, header);
    }
    
    public void onEvent(String eventID, Context context) {
        if (null != mStatisticsDispatcher) {
            mStatisticsDispatcher.onEvent(eventID, context);
        } else {
            StatisticsHelper.onEvent(eventID, context);
        }
    }
    
}
