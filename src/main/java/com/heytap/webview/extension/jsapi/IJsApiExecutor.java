package com.heytap.webview.extension.jsapi;

/**
 * Runs one JsApi method, registered by its full name "product.method".
 */
public interface IJsApiExecutor {

    void execute(IJsApiFragmentInterface fragment, JsApiObject apiArguments, IJsApiCallback callback);
}
