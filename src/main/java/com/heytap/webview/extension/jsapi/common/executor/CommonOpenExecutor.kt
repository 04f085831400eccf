/*
 * Handles the open call. An empty url is rejected with an illegal-argument response; otherwise the
 * code chooses between an in-app web page and a deep link. URIs that UriUtil.isNetworkUri accepts,
 * without the browser style, go through WebExtRouter.startUrl with the style and all arguments as
 * string extras, and report success. Anything else goes to startDeepLink, whose boolean result
 * picks success or unsupported-operation.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.heytap.webview.extension.activity.WebExtRouter
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse
import com.heytap.webview.extension.utils.UriUtil
import org.json.JSONObject

@JsApi(
    method = "open"
)
class CommonOpenExecutor : IJsApiExecutor {

    override fun execute(
        fragment: IJsApiFragmentInterface,
        apiArguments: JsApiObject,
        callback: IJsApiCallback
    ) {
        val url = apiArguments.getString(JSAPI_ARGUMENTS_KEY_URL)
        if (TextUtils.isEmpty(url)) {
            val result = JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject()
            callback.invoke(result)
            return
        }

        val uri = Uri.parse(url)
        // STYLE_DEFAULT is given as the fallback, and only a style equal to browser sends a
        // network URI to the deep-link branch instead of startUrl.
        val style = apiArguments.getString(JSAPI_ARGUMENTS_KEY_STYLE, STYLE_DEFAULT)

        val result: JSONObject
        if (UriUtil.isNetworkUri(uri) && STYLE_BROWSER != style) {
            WebExtRouter()
                .setUri(uri)
                .setStyle(style)
                .addExt(toBundle(apiArguments.asObject()))
                .startUrl(fragment.activity)
            result = JsApiResponse.SUCCESS.toJSONObject()
        } else {
            val routerResult = WebExtRouter()
                .setUri(uri)
                .startDeepLink(fragment.activity)
            result = if (routerResult) {
                JsApiResponse.SUCCESS.toJSONObject()
            } else {
                JsApiResponse.UNSUPPORTED_OPERATION.toJSONObject()
            }
        }
        callback.invoke(result)
    }

    /**
     * Copies every top-level key into the Bundle as a string through optString, so numbers and
     * nested objects arrive in text form; for example {"count":3} becomes the extra count = "3".
     */
    private fun toBundle(jsonObject: JSONObject): Bundle {
        val result = Bundle()
        jsonObject.keys().run {
            while (hasNext()) {
                val key: String = next()
                result.putString(key, jsonObject.optString(key))
            }
        }
        return result
    }

    companion object {
        const val JSAPI_ARGUMENTS_KEY_URL = "url"
        const val JSAPI_ARGUMENTS_KEY_STYLE = "style"
        const val STYLE_DEFAULT = "default"
        const val STYLE_BROWSER = "browser"
    }
}
