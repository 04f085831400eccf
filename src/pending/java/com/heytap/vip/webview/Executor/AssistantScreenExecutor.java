/*
 * JS API "assistantScreenApp" relays a page's request to a content provider on the
 * assistant-screen authority and returns the provider's reply. call parses action, uri and data
 * from the request. callAssistantScreen then checks the data, the context held by
 * VipFragment.mReference and the URI before invoking ContentResolver.call. parseResponse turns the
 * returned "response" string into JSON. Every failure along the way becomes null, which call
 * reports as a failed callback.
 */
package com.heytap.vip.webview.Executor;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.vip.webview.VipFragment;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.synerel.MessageBuilder;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@JsApi(method = "assistantScreenApp", product = "vip")
public class AssistantScreenExecutor extends JsApiSecurityVerificationExecutor {

    /**
     * This is both the default target and the only authority that isAssistantScreenUri accepts.
     */
    public static final String DEFAULT_URI = "content://com.coloros.assistantscreen.card.instant.provider";

    /**
     * The default action, passed as the method name of ContentResolver.call when the request gives
     * none.
     */
    public static final String DEFAULT_SUBSCRIBE = "0";

    private JSONObject callAssistantScreen(JsApiObject jsApiObject) {
        return parseRequest(jsApiObject);
    }

    private JSONObject parseRequest(JsApiObject jsApiObject) {
        if (jsApiObject == null) {
            UCLogUtil.e("callAssistantScreen jsApiObject is null");
            return null;
        }

        String action = jsApiObject.getString("action", DEFAULT_SUBSCRIBE);
        String uri = jsApiObject.getString("uri", DEFAULT_URI);
        // data has no default, so a missing or empty value makes callAssistantScreen return null.
        String data = jsApiObject.getString("data");
        return callAssistantScreen(uri, action, data);
    }

    private JSONObject parseResponse(String jsonData) {
        // Empty text and malformed JSON both give null, so the page sees a failure rather than an
        // empty object.
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void call(IJsApiFragmentInterface iJsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        JSONObject result = parseRequest(jsApiObject);
        if (result == null) {
            VipExecutorResponse.invokeFail(iJsApiCallback);
        } else {
            VipExecutorResponse.invokeSuccess(iJsApiCallback, result);
        }
    }

    private JSONObject callAssistantScreen(String uri, String action, String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // The reference is checked before it is dereferenced, so a missing reference or one
        // holding no context ends the request with null.
        if (VipFragment.mReference == null || VipFragment.mReference.get() == null) {
            return null;
        }

        Context context = VipFragment.mReference.get();
        if (context == null || context.getContentResolver() == null) {
            UCLogUtil.e("context not null or ContentResolver not null");
            return null;
        }
        Uri providerUri = Uri.parse(uri);
        if (!isAssistantScreenUri(providerUri)) {
            UCLogUtil.e("callAssistantScreen uri not supported");
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        Bundle result = null;
        try {
            // The action becomes the provider method, with no arg and with data carried in the
            // extras bundle. Any exception from the provider call is logged and yields null.
            result = contentResolver.call(providerUri, action, null, bundle);
        } catch (Exception e) {
            UCLogUtil.e(MessageBuilder.start("callAssistantScreen :").append(e.getMessage()).toString());
            return null;
        }

        if (result == null) {
            UCLogUtil.e("callAssistantScreen result is null");
            return null;
        }
        // Only the "response" string of the returned bundle is used, and any other keys are
        // ignored.
        String response = result.getString("response");
        UCLogUtil.e("callAssistantScreen response = " + response);
        return parseResponse(response);
    }

    private static boolean isAssistantScreenUri(Uri uri) {
        Uri defaultUri = Uri.parse(DEFAULT_URI);
        return uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && TextUtils.equals(defaultUri.getAuthority(), uri.getAuthority());
    }
}
