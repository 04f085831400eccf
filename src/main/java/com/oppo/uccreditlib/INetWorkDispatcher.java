/*
 * Contract for sending a request with prepared headers, and for freeing resources when
 * unregistered.
 */
package com.oppo.uccreditlib;

import android.content.Context;

import com.oppo.uccreditlib.http.CustomHttpResult;
import com.oppo.uccreditlib.http.onRequestCallBack;

import java.util.Map;

public interface INetWorkDispatcher {

    public void post(Context context, String url, String paramStr, onRequestCallBack reqCallBack, CustomHttpResult customHttpResult, 
            Map<String, String> header);
    
    public void release();
    
}
