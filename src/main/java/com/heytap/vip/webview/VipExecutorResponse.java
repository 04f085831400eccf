/*
 * Answers VIP JsApi calls in a single shape through the private invoke. Success and fail reuse the
 * framework's JsApiResponse codes, while no-login uses 3001. Every public method ends in invoke,
 * which builds {"code", "msg", "result"} and hands it to the callback once.
 */
package com.heytap.vip.webview;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.protocol.JsApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the page of a VIP JsApi call: {"code": ..., "msg": ..., "result": {...}}.
 */
public final class VipExecutorResponse {
    /**
     * The page's code for a call that needs a signed-in account while none is.
     */
    public static final int CODE_NO_LOGIN = 3001;

    private VipExecutorResponse() {
    }

    /**
     * Sends the framework's success code and message with an empty result object.
     */
    public static void invokeSuccess(IJsApiCallback callback) {
        invoke(callback, JsApiResponse.SUCCESS.code(), JsApiResponse.SUCCESS.message(), null);
    }

    public static void invokeSuccess(IJsApiCallback callback, JSONObject result) {
        invoke(callback, JsApiResponse.SUCCESS.code(), JsApiResponse.SUCCESS.message(), result);
    }

    /**
     * Same as the two-argument form, but with a caller-chosen msg instead of the framework's
     * success message.
     */
    public static void invokeSuccess(IJsApiCallback callback, String message, JSONObject result) {
        invoke(callback, JsApiResponse.SUCCESS.code(), message, result);
    }

    public static void invokeFail(IJsApiCallback callback) {
        // Every failure reports the UNSUPPORTED_OPERATION code, whatever went wrong, with msg
        // "fail".
        invoke(callback, JsApiResponse.UNSUPPORTED_OPERATION.code(), "fail", null);
    }

    public static void invokeFail(IJsApiCallback callback, String message, JSONObject result) {
        invoke(callback, JsApiResponse.UNSUPPORTED_OPERATION.code(), message, result);
    }

    public static void invokeNoLogin(IJsApiCallback callback) {
        invoke(callback, CODE_NO_LOGIN, "no login", null);
    }

    private static void invoke(IJsApiCallback callback, int code, String message, JSONObject result) {
        // A null callback means nobody is waiting, so nothing is built or sent.
        if (callback == null) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            response.put("msg", message);
            // A null result becomes {}, so the page can always read response.result without a null
            // check.
            response.put("result", result == null ? new JSONObject() : result);
        } catch (JSONException ignore) {
        }
        // Runs even if a put threw, so the page still receives the fields set before the
        // exception.
        callback.invoke(response);
    }
}
