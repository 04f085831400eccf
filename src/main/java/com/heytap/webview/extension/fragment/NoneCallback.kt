/*
 * Implements the JS API callback by discarding every result.
 */
package com.heytap.webview.extension.fragment

import com.heytap.webview.extension.jsapi.IJsApiCallback

class NoneCallback : IJsApiCallback {
    override fun invoke(obj: Any) {
    }
}
