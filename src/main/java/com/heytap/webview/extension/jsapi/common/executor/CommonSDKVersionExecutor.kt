/*
 * Answers the sdk_version call with a success response whose version entry is the fixed string
 * 1.1.1, so that literal has to be edited here for the reported version to change. The annotation
 * sets uiThread to false, and the body touches neither the fragment nor any view.
 */
package com.heytap.webview.extension.jsapi.common.executor

import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse
import com.heytap.webview.extension.protocol.JsApiResponseBuilder

@JsApi(
    method = "sdk_version",
    uiThread = false
)
class CommonSDKVersionExecutor : IJsApiExecutor {

    override fun execute(
        fragment: IJsApiFragmentInterface,
        apiArguments: JsApiObject,
        callback: IJsApiCallback
    ) {
        val result = JsApiResponseBuilder.newBuilder()
            .setCode(JsApiResponse.SUCCESS.code())
            .setMessage(JsApiResponse.SUCCESS.message())
            .addResult(RESULT_KEY_SDK_VERSION, "1.1.1")
            .build()
        callback.invoke(result)
    }

    companion object {
        const val RESULT_KEY_SDK_VERSION = "version"
    }
}
