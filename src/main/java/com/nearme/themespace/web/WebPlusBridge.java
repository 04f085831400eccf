/*
 * Connects the hybrid WebView's JavaScript to the app. Url requests from the page go through an
 * H5CallRegistry tagged with the activity. JSON calls go to JsBridgeHandler, and its string reply
 * is returned to the page.
 */
package com.nearme.themespace.web;

import android.app.Activity;

import com.nearme.host.Tagged;
import com.nearme.themespace.web.nativeapi.JsBridgeHandler;
import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.net.NetCallback;

import org.json.JSONObject;

public final class WebPlusBridge implements JsHandler {
    private H5CallRegistry handler;
    private JsBridgeHandler nativeApi;
    private Tagged activity;

    public WebPlusBridge(Activity activity, WebPageView pageView, WebViewConfig config,
            boolean hasDiscovery, boolean isRemoteDebug) {
        // Unlike H5CallRegistry.request, this cast is unchecked: the activity must implement
        // Tagged, or construction throws ClassCastException.
        this.activity = (Tagged) activity;
        handler = new H5CallRegistry();
        nativeApi = new JsBridgeHandler(activity, pageView, config, hasDiscovery, isRemoteDebug);
    }

    @Override
    public void request(String url, NetCallback<String> callback) {
        handler.registerCall(activity, url, callback);
    }

    @Override
    public String handle(JSONObject jsonObject) {
        return nativeApi.handleJsCall(jsonObject);
    }

    public JsBridgeHandler getNativeApi() {
        return nativeApi;
    }
}
