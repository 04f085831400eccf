/*
 * Keeps one process-wide OkHttpClient. Unless a client is passed in, it is built with 10-second
 * connect and read timeouts and two interceptors, the business-header one followed by the
 * encryption one. request enqueues a prepared call. On OkHttp's worker thread it checks for
 * cancellation, validates the response and parses it through the Callback. The outcome is then
 * posted to the Android main thread, where onError or onResponse runs, followed by onAfter. get
 * and post only create request builders. cancelTag searches both the queued and running calls of
 * the client's dispatcher. The first initClient call fixes the client until resetClient replaces
 * the instance.
 */
package com.heytap.accountsdk.net.security;

import android.os.Handler;
import android.os.Looper;

import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.accountsdk.net.security.interceptor.UCSecurityBizDefaultHeaderInterceptor;
import com.heytap.accountsdk.net.security.interceptor.UCSecurityRequestInterceptor;
import com.heytap.accountsdk.net.security.request.OKHttpGetRequest;
import com.heytap.accountsdk.net.security.request.OKHttpPostRequest;
import com.heytap.accountsdk.net.security.request.OKHttpRequestCall;
import com.platform.usercenter.annotation.Keep;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

@Keep
public class OKHttpUtils {
    /**
     * volatile so that the double-checked locking in initClient publishes a fully built instance
     * to other threads.
     */
    private static volatile OKHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;

    /**
     * 默认超时10秒
     */
    public static final long DEFAULT_MILLISECONDS = 10000;

    /**
     * Its Handler is bound to the main looper, so every result callback runs on the UI thread.
     */
    private MainThreadExecutor mMainThreadExecutor;

    private OKHttpUtils(OkHttpClient okHttpClient) {
        // Interceptor order matters: business headers are added before the security interceptor
        // encrypts the request. A supplied client is used as is, with none of these timeouts or
        // interceptors added.
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .addInterceptor(new UCSecurityBizDefaultHeaderInterceptor())
                    .addInterceptor(new UCSecurityRequestInterceptor())
                    .build();
        } else {
            mOkHttpClient = okHttpClient;
        }
        mMainThreadExecutor = new MainThreadExecutor();
    }

    /**
     * 初始化OKHttpUtils
     */
    public static OKHttpUtils initClient(OkHttpClient okHttpClient) {
        // The argument is used only when no instance exists yet. For example, getInstance()
        // followed by initClient(custom) still returns the default client.
        if (mInstance == null) {
            synchronized (OKHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OKHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    /**
     * 重置OKHttpUtils
     */
    public static OKHttpUtils resetClient(OkHttpClient okHttpClient){
        // Replaces the singleton unconditionally and without locking. References to the earlier
        // instance that callers already hold keep the old client.
        mInstance = new OKHttpUtils(okHttpClient);
        return mInstance;
    }


    public static OKHttpUtils getInstance() {
        // Passing null means the default client is built if this is the first call.
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * get请求
     */
    public static OKHttpGetRequest.OKHttpGetBuilder get() {
        return new OKHttpGetRequest.OKHttpGetBuilder();
    }

    /**
     * post请求
     */
    public static OKHttpPostRequest.OKHttpPostBuilder post() {
        return new OKHttpPostRequest.OKHttpPostBuilder();
    }

    /**
     * 非阻塞请求方法
     */
    public void request(final OKHttpRequestCall requestCall, Callback callback) {
        // A null callback is swapped for CALLBACK_DEFAULT, so the callback calls below always have
        // a target.
        final Callback finalCallback = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        // The url is read once and passed as the serviceTag argument of every callback.
        final String url = requestCall.getOkHttpRequest().getUrl();

        // enqueue returns at once, and both handlers below run on OkHttp's dispatcher thread.
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback, url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled through cancelTag after its response arrived is reported to
                    // onError with an IOException reading "Canceled!".
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, url);
                        return;
                    }

                    // The default validateReponse accepts only 2xx codes. For example, a 404
                    // becomes an IOException naming code 404.
                    if (!finalCallback.validateReponse(response, url)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : "
                                + response.code()), finalCallback, url);
                        return;
                    }

                    // Parsing runs on this background thread, and any exception it throws is
                    // routed to onError by the catch below.
                    Object o = finalCallback.parseNetworkResponse(response, url);
                    sendSuccessResultCallback(o, finalCallback, url);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, url);
                } finally {
                    // Closing in finally releases the response body whether parsing succeeded,
                    // failed or returned early.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * 请求失败
     */
    public void sendFailResultCallback(final Call call, final Exception e, final Callback finalCallback,
            final String url) {
        if (finalCallback == null) {
            return;
        }

        // onError and then onAfter run together on the main thread, in that order.
        mMainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                finalCallback.onError(call, e, url);
                finalCallback.onAfter(url);
            }
        });
    }

    /***
     * 请求成功
     */
    public void sendSuccessResultCallback(final Object object, final Callback finalCallback, final String url) {
        if (finalCallback == null) {
            return;
        }
        mMainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                finalCallback.onResponse(object, url);
                finalCallback.onAfter(url);
            }
        });
    }

    /**
     * 根据Tag，取消请求
     */
    public void cancelTag(Object tag) {
        // Both queued and running calls are checked, so a call is cancelled at either stage. tag
        // must not be null because equals is called on it.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static final class MainThreadExecutor implements Executor {
        /**
         * post only queues the runnable; it runs later on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable r) {
            handler.post(r);
        }
    }

}
