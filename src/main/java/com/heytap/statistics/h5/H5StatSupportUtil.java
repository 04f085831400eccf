/*
 * Exposes a JavaScript bridge on a WebView so page scripts can record statistics events.
 * addStatSupport turns JavaScript on and registers a StatBridge under JS_NAME. The bridge holds
 * the application context rather than the caller's context. Each bridge method forwards to the
 * statistics entry points, and the methods that take values first turn the JSON text into a flat
 * string map with toMap.
 */
package com.heytap.statistics.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Lets the pages shown in a WebView record statistics: they call window.NearMeStatistics.onEvent,
 * onKVEvent or onCommon with their values as a JSON object.
 */
public final class H5StatSupportUtil {
    private static final String TAG = "H5StatSupportUtil";
    private static final String JS_NAME = "NearMeStatistics";

    private H5StatSupportUtil() {
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    public static void addStatSupport(Context context, WebView webView) {
        // A null context or view leaves the WebView untouched, and no bridge is registered.
        if (context == null || webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new StatBridge(context.getApplicationContext()), JS_NAME);
    }

    /**
     * Every value is read with optString, so numbers or nested objects arrive as their text; for
     * example {"a":1} becomes a -> "1". Null or empty input gives an empty map. Bad JSON is logged
     * and also gives an empty map, because parsing fails before any key is read.
     */
    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        if (json == null || json.length() == 0) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
        }
        return map;
    }

    private static final class StatBridge {
        private final Context context;

        StatBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onEvent(String eventId) {
            NearMeStatistics.onEvent(context, eventId);
        }

        /**
         * The values argument is JSON object text, decoded by toMap.
         */
        @JavascriptInterface
        public void onKVEvent(String eventId, String values) {
            NearMeStatistics.onKVEvent(context, eventId, toMap(values));
        }

        @JavascriptInterface
        public void onCommon(int appId, String logTag, String eventId, String values) {
            NearMeStatistics.onCommon(context, appId, logTag, eventId, toMap(values));
        }
    }
}
