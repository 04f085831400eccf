/*
 * Connects one WebExtFragment's WebView to the JsApi system. attach turns on JavaScript and DOM
 * storage, and installs a bridge object the page calls with a method name, JSON arguments and a
 * callback id. It also sets the chrome client and a WebViewClient that reports page events back to
 * the fragment. Calls go to JsApiManager with a callback that carries the current page instance
 * id, and callback runs a script on the page only if no new page has started since. onDestroy
 * removes the bridge and destroys the WebView, after which every evaluate does nothing.
 */
package com.heytap.webview.extension.fragment

import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import com.heytap.webview.extension.WebExtManager
import com.heytap.webview.extension.jsapi.JsApiManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Name under which pages reach the JsApi bridge: window.HeytapJsApi.invoke(method, argsJson, callbackId).
 */
private const val BRIDGE_NAME = "HeytapJsApi"

/**
 * Page function that receives the answers: window.HeytapJsApiCallback(callbackId, result).
 */
private const val CALLBACK_FUNCTION = "HeytapJsApiCallback"

/**
 * Joins a [WebExtFragment]'s WebView to the JsApi executors and to the fragment's page callbacks.
 */
class WebViewManager(private val fragment: WebExtFragment) {
    private val jsApiManager = JsApiManager(fragment)
    private val themeManger = ThemeManger()
    private var webView: WebView? = null

    /**
     * Changes with every page start, so answers meant for an earlier page are dropped.
     */
    @Volatile
    private var instanceId = 0

    fun attach(webView: WebView, chromeClient: android.webkit.WebChromeClient) {
        this.webView = webView
        // Without JavaScript enabled the page could not reach the bridge, so attach must run
        // before a page loads.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Only methods marked @JavascriptInterface, here invoke, are visible to the page.
        webView.addJavascriptInterface(JsBridge(), BRIDGE_NAME)
        webView.webChromeClient = chromeClient
        webView.webViewClient = ExtWebViewClient()
        themeManger.onCreate(webView)
    }

    /**
     * Hands a JsApi result to the page that asked, if it is still shown.
     */
    fun callback(instanceId: Int, callbackId: String, obj: Any) {
        // For example, a call made while instanceId was 3 whose answer arrives after navigation
        // moved it to 4 is dropped, so it never reaches the new page.
        if (instanceId != this.instanceId) return
        // callbackId is written as a quoted JSON string literal. The if guard makes the script do
        // nothing on a page that lacks the callback function.
        evaluate("if(window.$CALLBACK_FUNCTION){window.$CALLBACK_FUNCTION(${JSONObject.quote(callbackId)},${toJs(obj)});}")
    }

    /**
     * Calls the page's global function [name] with [args], when the page has it.
     */
    fun callJsFunction(name: String, args: JSONObject?) {
        // name goes into the script as written, and null args gives an empty argument list. For
        // example, callJsFunction("onShow", null) runs window.onShow().
        evaluate("if(window.$name){window.$name(${args?.toString() ?: ""});}")
    }

    fun onConfigurationChanged(configuration: Configuration) {
        themeManger.onConfigurationChanged(configuration)
    }

    fun onDestroy() {
        themeManger.onDestroy()
        webView?.apply {
            removeJavascriptInterface(BRIDGE_NAME)
            stopLoading()
            destroy()
        }
        // Cleared after destroy, so every later evaluate does nothing.
        webView = null
    }

    private fun evaluate(script: String) {
        webView?.evaluateJavascript(script, null)
    }

    /**
     * For example, 5 stays 5, true stays true, and a JSONObject becomes its JSON text. The string
     * hi becomes "hi" with quotes, and anything else is quoted as its toString text.
     */
    private fun toJs(obj: Any): String = when (obj) {
        is JSONObject, is JSONArray, is Number, is Boolean -> obj.toString()
        else -> JSONObject.quote(obj.toString())
    }

    private inner class JsBridge {
        @Keep
        @JavascriptInterface
        fun invoke(method: String?, arguments: String?, callbackId: String?) {
            // Without a callback id the page expects no answer, so results go to a NoneCallback.
            val callback = if (callbackId.isNullOrEmpty()) {
                NoneCallback()
            } else {
                // Captures instanceId at call time, so callback can later tell whether the page
                // has changed.
                SimpleCallback(instanceId, callbackId, this@WebViewManager)
            }
            jsApiManager.execute(method, arguments, callback)
        }
    }

    private inner class ExtWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Before init there is no configuration, and returning false lets the WebView load the
            // address itself.
            val interceptor = WebExtManager.configuration?.urlInterceptor ?: return false
            // view.url is null before any page has loaded, and an empty Uri is then passed as the
            // old address.
            return interceptor.intercept(fragment, Uri.parse(view.url ?: ""), request.url)
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            // Bumped before the fragment hears of the start, so answers meant for the previous
            // page are already rejected.
            instanceId++
            fragment.onPageStarted()
        }

        override fun onPageFinished(view: WebView, url: String?) {
            fragment.onPageFinished()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Errors from images, scripts and other sub-resources are ignored; only a failed main
            // page reaches the state view.
            if (request.isForMainFrame) {
                fragment.onReceivedError(error.errorCode, error.description)
            }
        }
    }
}
