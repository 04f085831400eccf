/*
 * Default network dispatcher: builds an HttpTask from the context, result handler, callback, URL
 * and headers, and starts it with the parameter string; it holds nothing to release.
 */
package com.oppo.uccreditlib;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.uccreditlib.http.CustomHttpResult;
import com.oppo.uccreditlib.http.HttpTask;
import com.oppo.uccreditlib.http.onRequestCallBack;

import java.util.Map;

public class CreditLibNetWorkDispatcher implements INetWorkDispatcher {

    @Override
    public void post(Context context, String url, String paramStr, onRequestCallBack reqCallBack, CustomHttpResult customHttpResult,
            Map<String, String> header) {
        // A null or empty URL returns silently, so the callback gets no further call from here.
        if (!TextUtils.isEmpty(url)) {
            HttpTask httpTask = new HttpTask(context, customHttpResult, reqCallBack, url, header);
            httpTask.execute(paramStr);
        }
    }

    @Override
    public void release() {
        
    }
    
}
