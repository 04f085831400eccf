package com.heytap.webview.extension.jsapi;

/**
 * Hands the result of a JsApi call back to the page.
 */
public interface IJsApiCallback {

    /**
     * @param obj the result, usually a JSONObject with "code" and "msg"
     */
    void invoke(Object obj);
}
