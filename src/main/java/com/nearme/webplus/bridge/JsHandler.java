package com.nearme.webplus.bridge;

import com.nearme.webplus.net.NetCallback;

import org.json.JSONObject;

/**
 * Bridge contract: js calls reach handle with their JSON parameters, and request fetches a url and
 * reports back through the callback.
 */
public interface JsHandler {

    /**
     * Handles a call coming from js.
     *
     * @return the return value of java method.
     */
    String handle(JSONObject params);

    /**
     * Requests the given url and reports the result to the callback.
     *
     * @param url must be an url.
     */
    void request(String url, NetCallback<String> callback);
}
