/*
 * Executor that ignores the fragment and arguments and always answers the callback with the
 * unsupported-operation response turned into a JSON object.
 */
package com.heytap.webview.extension.jsapi

import com.heytap.webview.extension.protocol.JsApiResponse

class UnsupportedOperationExecutor : IJsApiExecutor {

    override fun execute(
        fragment: IJsApiFragmentInterface?,
        apiArguments: JsApiObject?,
        callback: IJsApiCallback
    ) {
        val result = JsApiResponse.UNSUPPORTED_OPERATION.toJSONObject()
        callback.invoke(result)
    }
}
