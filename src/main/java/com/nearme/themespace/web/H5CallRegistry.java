/*
 * Sends a page's web calls through NetworkEngine, expecting an H5Dto answer, and hands the JSON
 * text or an error message back to the page's NetCallback. Each pending call is kept in a map
 * keyed by its url. Its listener removes the entry once it reports a result or an error.
 */
package com.nearme.themespace.web;

import android.app.Activity;
import android.text.TextUtils;

import com.nearme.host.MainThreadListener;
import com.nearme.host.Tagged;
import com.nearme.stat.network.NetworkEngine;
import com.nearme.network.error2.NetworkException;
import com.nearme.webplus.net.NetCallback;

import java.util.HashMap;

public final class H5CallRegistry {
    private HashMap<String, H5CallCallback> callbacks = new HashMap<>();

    /**
     * Adapts one network outcome to one NetCallback. callKey is the map key under which it removes
     * itself.
     */
    private final class H5CallCallback extends MainThreadListener {
        private NetCallback<String> callback;
        private String callKey;

        public H5CallCallback(String key, NetCallback<String> call) {
            this.callback = call;
            this.callKey = key;
        }

        @Override
        protected void handleResult(int statusCode, Object pO) {
            H5Dto h5Dto = (H5Dto) pO;
            if (h5Dto != null && !TextUtils.isEmpty(h5Dto.getJsonResult())) {
                callback.onSuccess(h5Dto.getJsonResult());
            } else {
                handleError(statusCode, null);
            }
            callbacks.remove(callKey);
        }

        @Override
        protected void handleError(int statusCode, Object pEx) {
            // Only a NetworkException supplies a message; any other error object gives the page a
            // null message.
            String err = null;
            if (pEx instanceof NetworkException) {
                NetworkException ex = (NetworkException) pEx;
                err = ex.getMessage();
            }
            callback.onError(err);
            callbacks.remove(callKey);
        }
    }

    /**
     * A web call of a page: the page tags the request when it is Tagged, so leaving it cancels
     * the call.
     */
    public void request(Activity activity, String url, NetCallback<String> callback) {
        registerCall(activity instanceof Tagged ? (Tagged) activity : null, url, callback);
    }

    /**
     * A second call with the same url replaces the earlier map entry. task is null when the
     * calling activity is not Tagged.
     */
    public void registerCall(Tagged task, String param, NetCallback<String> callback) {
        H5CallCallback call = new H5CallCallback(param, callback);
        callbacks.put(param, call);
        NetworkEngine.getInstance().get(task, H5Dto.class, param, null, true, call);
    }
}
