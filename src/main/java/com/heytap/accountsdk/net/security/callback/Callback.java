package com.heytap.accountsdk.net.security.callback;

import com.platform.usercenter.annotation.Keep;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * callback class, you need to set the type param
 *
 * @param <T>
 */
@Keep
public abstract class Callback<T> {
    public void onBefore(Request request, String serviceTag) {
    }

    public void inProgress(float progress, long total, String serviceTag) {
    }

    /**
     * if you parse reponse code in parseNetworkResponse, you should make this method return true
     */
    public boolean validateReponse(Response response, String serviceTag) {
        return response.isSuccessful();
    }

    /**
     * Thread Pool Thread
     */
    public abstract T parseNetworkResponse(Response response, String serviceTag) throws Exception;

    public abstract void onError(Call call, Exception e, String serviceTag);

    public abstract void onResponse(T response, String serviceTag);

    /**
     * UI Thread
     */
    public void onAfter(String serviceTag) {
    }

    public static Callback CALLBACK_DEFAULT = new Callback() {

        @Override
        public Object parseNetworkResponse(Response response, String serviceTag) throws Exception {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, String serviceTag) {

        }

        @Override
        public void onResponse(Object response, String serviceTag) {

        }

    };
}
