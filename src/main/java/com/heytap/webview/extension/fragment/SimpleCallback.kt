/*
 * Delivers a JS API result to WebViewManager.callback with the stored instance and callback ids,
 * run through ThreadUtil.execute with true.
 */
package com.heytap.webview.extension.fragment

import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.utils.ThreadUtil

class SimpleCallback(
    // 实例id
    private val instanceId: Int,
    // 回调方法
    private val callbackId: String,
    private val webViewManager: WebViewManager
) : IJsApiCallback {
    override fun invoke(obj: Any) {
        ThreadUtil.execute(true) {
            webViewManager.callback(instanceId, callbackId, obj)
        }
    }
}
