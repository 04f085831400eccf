/*
 * Runs one bridge-issued HTTP request through hybridApp and reports the outcome to page script by
 * passing an XMLHttpRequest.setProperties(...) call, keyed by the request id, to jsBridge.loadJs.
 * setUrl must precede send; send hands the URL and this callback to hybridApp.call, after which
 * onSuccess or onFailure reports. The volatile cancelled flag, set by cancel and cleared by
 * setUrl, suppresses script output, while a cancelled send and each reporting path still call
 * jsBridge.removeRequest.
 */
package com.nearme.webplus.jsbridge.message;

import android.text.TextUtils;

import com.nearme.common.util.StringUtils;
import com.nearme.webplus.js.JsHandler;
import com.nearme.webplus.net.ResponseCallback;
import com.nearme.webplus.jsbridge.JsBridge;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public final class XhrResponder implements ResponseCallback {
    private JsHandler hybridApp;
    private JsBridge jsBridge;
    private int requestId;
    private String url;
    private volatile boolean cancelled;

    public XhrResponder(JsHandler hybridApp, JsBridge jsBridge, int requestId) {
        this.hybridApp = hybridApp;
        this.jsBridge = jsBridge;
        this.requestId = requestId;
    }

    public final synchronized void cancel() {
        cancelled = true;
    }

    public final void setUrl(String url) {
        this.url = url;
        // Clearing the flag lets a responder given a new URL report again after an earlier cancel.
        cancelled = false;
    }

    public final void send() {
        // A request cancelled before sending is only deregistered, and no script runs.
        if (cancelled) {
            jsBridge.removeRequest(requestId);
            return;
        }
        try {
            // 触发请求
            hybridApp.call(URI.create(url).toString(), this);
        } catch (Exception e) {
            // A malformed URL makes URI.create throw IllegalArgumentException, and a null url
            // throws NullPointerException; both are reported as errors.
            sendError(e.getMessage());

        }
    }

    private void sendError(String msg) {
        try {
            // Checked at report time, so a cancel arriving while the request runs drops the
            // report, while the finally block still deregisters the id.
            if (!cancelled) {
                JSONObject responseObj = new JSONObject();
                responseObj.put("id", requestId);
                responseObj.put("readyState", 4);
                // Every failure, whatever its cause, is reported as readyState 4 (done) with
                // status 500.
                responseObj.put("status", 500);
                responseObj.put("statusText", msg);

                StringBuilder resCmd = StringUtils.getThreadSafeStringBuilder();
                resCmd.append("XMLHttpRequest.setProperties(").append(responseObj.toString())
                        .append(')');
                jsBridge.loadJs(resCmd.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            jsBridge.removeRequest(requestId);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // Deregistering first releases the id even if the cast below throws; the later removal
        // repeats it.
        jsBridge.removeRequest(requestId);
        // Non-String data throws ClassCastException here.
        String result = (String)data;
        if (!TextUtils.isEmpty(result)) {
            try {
                if (!cancelled) {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("id", requestId);
                    responseObj.put("readyState", 4);
                    // Unlike the error path, no status field is set on success.
                    responseObj.put("statusText", "OK");
                    responseObj.put("responseText", result);

                    // 执行结果返回
                    StringBuilder resCmd = StringUtils.getThreadSafeStringBuilder();
                    resCmd.append("XMLHttpRequest.setProperties(").append(responseObj.toString())
                            .append(')');
                    jsBridge.loadJs(resCmd.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                jsBridge.removeRequest(requestId);
            }
        } else {
            // A null or empty body is reported as a failure.
            sendError("request pageError");
        }

    }

    @Override
    public final void onFailure(String error) {
        jsBridge.removeRequest(requestId);
        // A null or empty error is replaced with fixed text, so statusText is never blank on this
        // path.
        sendError(TextUtils.isEmpty(error) ? "pageError response" : error);
    }
}
