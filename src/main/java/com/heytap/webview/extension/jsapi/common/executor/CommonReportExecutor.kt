/*
 * Answers the report call with success and does not send the arguments anywhere. When
 * WebExtEnvironment.debug is set, their string form is written to the debug log under the report
 * tag.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.util.Log
import com.heytap.webview.extension.WebExtEnvironment
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse

@JsApi(
    method = "report"
)
class CommonReportExecutor : IJsApiExecutor {

    override fun execute(
        fragment: IJsApiFragmentInterface,
        apiArguments: JsApiObject,
        callback: IJsApiCallback
    ) {
        if (WebExtEnvironment.debug) {
            Log.d("report", apiArguments.toString())
        }
        val result = JsApiResponse.SUCCESS.toJSONObject()
        callback.invoke(result)
    }
}
