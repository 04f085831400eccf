/*
 * Answers the network_state call with a single success entry naming the active connection type,
 * found through the ConnectivityManager of the fragment's activity. When no network is active the
 * value is NO. Otherwise it is the upper-cased type name, except that a mobile connection with
 * non-empty extra info reports that extra info instead.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse
import com.heytap.webview.extension.protocol.JsApiResponseBuilder

@JsApi(
    method = "network_state"
)
class CommonNetworkStateExecutor : IJsApiExecutor {

    override fun execute(
        fragment: IJsApiFragmentInterface,
        apiArguments: JsApiObject,
        callback: IJsApiCallback
    ) {
        // The activity serves as the Context for the system service lookup below.
        val context = fragment.activity
        val state = getActiveNetworkType(context)
        val result = JsApiResponseBuilder.newBuilder()
            .setCode(JsApiResponse.SUCCESS.code())
            .setMessage(JsApiResponse.SUCCESS.message())
            .addResult(RESULT_KEY_NETWORK_STATE, state)
            .build()
        callback.invoke(result)
    }


    /**
     * Example: a Wi-Fi link gives WIFI, a mobile link whose extra info is an APN name such as
     * internet gives INTERNET, and a mobile link with empty extra info stays MOBILE.
     */
    private fun getActiveNetworkType(context: Context): String {
        val networkType: String
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (null == networkInfo) {
            networkType = "NO"
        } else {
            var typeName = networkInfo.typeName.toUpperCase()
            // Mobile connections report their extra info (e.g. APN) instead, when present
            if ("MOBILE".equals(typeName, ignoreCase = true)) {
                val extraInfo = networkInfo.extraInfo
                if (!TextUtils.isEmpty(extraInfo)) {
                    typeName = extraInfo.toUpperCase()
                }
            }
            networkType = typeName
        }
        return networkType
    }

    companion object {
        const val RESULT_KEY_NETWORK_STATE = "network_state"
    }

}
