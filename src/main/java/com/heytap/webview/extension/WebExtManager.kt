/*
 * Keeps the single configuration the web extension runs with. On init, it registers the six common
 * JsApi executors under their annotation names, plus the default and debug style fragments. Until
 * init runs, both accessors return null, and WebViewManager then leaves every navigation to the
 * WebView. Calling init again replaces the configuration and registers the same classes again.
 */
package com.heytap.webview.extension

import com.heytap.webview.extension.activity.DebugStyleFragment
import com.heytap.webview.extension.activity.DefaultStyleFragment
import com.heytap.webview.extension.activity.FragmentStyle
import com.heytap.webview.extension.activity.StyleFragmentRegister
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiMethod
import com.heytap.webview.extension.jsapi.JsApiRegister
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.common.executor.CommonDeviceInfoExecutor
import com.heytap.webview.extension.jsapi.common.executor.CommonNetworkStateExecutor
import com.heytap.webview.extension.jsapi.common.executor.CommonOpenExecutor
import com.heytap.webview.extension.jsapi.common.executor.CommonReportExecutor
import com.heytap.webview.extension.jsapi.common.executor.CommonSDKVersionExecutor
import com.heytap.webview.extension.jsapi.common.executor.CommonToastExecutor

/**
 * Holds the configuration and registers the common JsApi executors and the built-in styles.
 */
object WebExtManager {
    /**
     * Null until init, and written only there.
     */
    private var config: WebExtConfiguration? = null

    /**
     * Renames the property getter on the JVM to configuration() so it does not clash with the
     * getConfiguration() function below; both return the same field.
     */
    @get:JvmName("configuration")
    val configuration: WebExtConfiguration?
        get() = config

    fun getConfiguration(): WebExtConfiguration? = config

    fun init(configuration: WebExtConfiguration) {
        config = configuration
        // Each class goes through register, which skips any class that lacks a JsApi annotation.
        listOf(
            CommonDeviceInfoExecutor::class.java,
            CommonNetworkStateExecutor::class.java,
            CommonOpenExecutor::class.java,
            CommonReportExecutor::class.java,
            CommonSDKVersionExecutor::class.java,
            CommonToastExecutor::class.java
        ).forEach { register(it) }
        StyleFragmentRegister.registerFragment(FragmentStyle.DEFAULT, DefaultStyleFragment::class.java)
        StyleFragmentRegister.registerFragment(FragmentStyle.DEBUG, DebugStyleFragment::class.java)
    }

    /**
     * Registers an executor under "product.method" from its [JsApi] annotation.
     */
    private fun register(clazz: Class<out IJsApiExecutor>) {
        // A class without a JsApi annotation returns here and stays unregistered.
        val api = clazz.getAnnotation(JsApi::class.java) ?: return
        // The key joins product and method with JsApiMethod.SEPARATOR, the same form
        // AnnotationExecutorFactory compares names against.
        JsApiRegister.registerJsApiExecutor(api.product + JsApiMethod.SEPARATOR + api.method, clazz)
    }
}
