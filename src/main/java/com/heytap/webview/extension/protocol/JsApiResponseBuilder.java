/*
 * Builds a JsApi answer step by step. It starts as success, with the framework's success message
 * and an empty result. The setters change code and message, addResult puts fields into result, and
 * build wraps everything into {"code", "msg", "result"}.
 */
package com.heytap.webview.extension.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JsApi result: {"code": ..., "msg": ..., "result": {...}}.
 */
public final class JsApiResponseBuilder {

    private int mCode = JsApiResponse.SUCCESS.code();
    private String mMessage = JsApiResponse.SUCCESS.message();
    /**
     * The same object goes into every build() result, so answers built earlier also see later
     * addResult changes.
     */
    private final JSONObject mResult = new JSONObject();

    private JsApiResponseBuilder() {
    }

    public static JsApiResponseBuilder newBuilder() {
        return new JsApiResponseBuilder();
    }

    public JsApiResponseBuilder setCode(int code) {
        mCode = code;
        return this;
    }

    public JsApiResponseBuilder setMessage(String message) {
        mMessage = message;
        return this;
    }

    public JsApiResponseBuilder addResult(String key, Object value) {
        try {
            // A put that fails, such as one with a NaN or infinite number, is dropped silently and
            // the builder carries on.
            mResult.put(key, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public JSONObject build() {
        JSONObject response = new JSONObject();
        try {
            response.put("code", mCode);
            // A null message leaves msg out, since put removes a key whose value is null.
            response.put("msg", mMessage);
            response.put("result", mResult);
        } catch (JSONException ignore) {
        }
        return response;
    }
}
