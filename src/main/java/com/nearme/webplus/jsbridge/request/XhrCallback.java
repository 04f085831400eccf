/*
 * Carries one bridged XMLHttpRequest from the page through a native request and back. After
 * setUrl, send passes the URL to the JsHandler with this object as the NetCallback. onSuccess and
 * onError then write the outcome into the page by evaluating XMLHttpRequest.setProperties with a
 * JSON object keyed by the request id. The bridge channel for requestId is removed on every path,
 * and cancel only suppresses delivery of the result; it does not touch the native request.
 */
package com.nearme.webplus.jsbridge.request;

import android.text.TextUtils;

import com.nearme.common.util.StringUtils;
import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.jsbridge.JsBridge;
import com.nearme.webplus.net.NetCallback;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public final class XhrCallback implements NetCallback {
    private JsHandler requester;
    private JsBridge bridge;
    private int requestId;
    /**
     * Volatile so that a cancel made on one thread is seen by whichever thread delivers the
     * callbacks; setUrl clears it, which lets one callback be reused for another URL.
     */
    private volatile boolean aborted;
    private String url;

    public XhrCallback(JsHandler requester, JsBridge bridge, int requestId) {
        this.requester = requester;
        this.bridge = bridge;
        this.requestId = requestId;
    }

    public final synchronized void cancel() {
        aborted = true;
    }

    public final void setUrl(String url) {
        this.url = url;
        this.aborted = false;
    }


    public final void send() {
        if (aborted) {
            this.bridge.removeChannel(requestId);
            return;
        }
        try {
            // URI.create rejects a malformed URL with IllegalArgumentException and a null url with
            // NullPointerException; both become a status 500 error sent to the page.
            this.requester.request(URI.create(url).toString(), this);
        }catch (Exception e){
            sendError(e.getMessage());
        }
    }

    private void sendError(final String defaultErrorInfo) {
        try {
            // An aborted request sends nothing to the page, but the finally block still removes
            // the channel.
            if (aborted) {
                return;
            }
            JSONObject properties = new JSONObject();
            properties.put("id", requestId);
            properties.put("readyState", 4); // State.DONE
            properties.put("status", 500); //Root error
            properties.put("statusText", defaultErrorInfo);

            StringBuilder jscode = StringUtils.getThreadSafeStringBuilder();
            jscode.append("XMLHttpRequest.setProperties(").append(properties.toString()).append(')');
            bridge.evaluateJs(jscode.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            this.bridge.removeChannel(requestId);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        final String val = (String) result;
        // The channel is removed before delivery and again in the finally block, so it is gone
        // even when the request was aborted or the reply was empty.
        bridge.removeChannel(requestId);
        if (!TextUtils.isEmpty(val)) {
            try {
                if (aborted) {
                    return;
                }

                JSONObject properties = new JSONObject();
                properties.put("id", requestId);
                properties.put("readyState", 4);  // State.DONE
                properties.put("statusText", "OK");
                properties.put("responseText", val);

                StringBuilder jscode = StringUtils.getThreadSafeStringBuilder();
                jscode.append("XMLHttpRequest.setProperties(").append(properties.toString()).append(')');

                bridge.evaluateJs(jscode.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                this.bridge.removeChannel(requestId);
            }
        } else {
            sendError("request pageError");
        }

    }

    @Override
    public final void onError(final String defaultErrorInfo) {
        bridge.removeChannel(requestId);
        sendError(!TextUtils.isEmpty(defaultErrorInfo) ? defaultErrorInfo : "pageError response");
    }

}
