/*
 * Parses a JSON bridge request string into a method name and an optional args object.
 */
package com.nearme.webplus.jsbridge.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeRequest {
    private JSONObject args;
    private String method;

    public final String getMethod() {
        return method;
    }

    public final JSONObject getArgs() {
        return args;
    }

    public BridgeRequest(String jsonString) {
        try {
            JSONObject requestJSONObject = new JSONObject(jsonString);
            // Malformed JSON or a missing method key throws JSONException, which is logged and
            // leaves both fields null; if args is present but is not an object, method is kept and
            // args stays null.
            method = requestJSONObject.get("method").toString();

            if (requestJSONObject.has("args")) {
                args = requestJSONObject.getJSONObject("args");
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
