package com.oppo.usercenter.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oppo.usercenter.sdk.helper.HttpHelper;
import com.oppo.usercenter.sdk.http.UCRequestCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests on a worker thread and hands the steps to the request's callback.
 */
public class UCDispatcherManager {

    private static volatile UCDispatcherManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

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
     * A failed request reaches onReqLoading with null bytes.
     */
    @SuppressWarnings("unchecked")
    public void post(Context context, final String url, final String body, final UCRequestCallBack callback) {
        if (callback != null) {
            callback.onReqStart();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try {
                    bytes = HttpHelper.postExcute(url, body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback == null) {
                    return;
                }
                final Object result = callback.onReqLoading(bytes);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReqFinish(result);
                    }
                });
            }
        });
    }
}
