/*
 * Shows an Android Toast on the fragment's activity for the toast call. A missing or empty message
 * is rejected with an illegal-argument response before anything is shown.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.text.TextUtils
import android.widget.Toast
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse

@JsApi(
    method = "toast"
)
class CommonToastExecutor : IJsApiExecutor {

    override fun execute(
        fragment: IJsApiFragmentInterface,
        apiArguments: JsApiObject,
        callback: IJsApiCallback
    ) {
        val message = apiArguments.getString(JSAPI_ARGUMENTS_KEY_MESSAGE)
        if (TextUtils.isEmpty(message)) {
            val result = JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject()
            callback.invoke(result)
            return
        }
        // The value goes straight to Toast.makeText, where 0 is Toast.LENGTH_SHORT and 1 is
        // Toast.LENGTH_LONG; 0 is given as the fallback when the argument is absent.
        val duration = apiArguments.getInt(JSAPI_ARGUMENTS_KEY_DURATION, 0)
        Toast.makeText(fragment.activity, message, duration).show()
        val result = JsApiResponse.SUCCESS.toJSONObject()
        callback.invoke(result)
    }

    companion object {
        const val JSAPI_ARGUMENTS_KEY_MESSAGE = "message"
        const val JSAPI_ARGUMENTS_KEY_DURATION = "duration"
    }
}
