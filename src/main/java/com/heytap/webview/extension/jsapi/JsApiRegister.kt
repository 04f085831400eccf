/*
 * Keeps one shared map from full method name to executor class; registering a name again replaces
 * its class, and an unknown name looks up as null.
 */
package com.heytap.webview.extension.jsapi

object JsApiRegister {

    private val executorMap = mutableMapOf<String, Class<out IJsApiExecutor>>()

    fun registerJsApiExecutor(
        fullMethodName: String,
        clazz: Class<out IJsApiExecutor>
    ) {
        executorMap[fullMethodName] = clazz
    }

    internal fun getJsApiExecutor(fullMethodName: String): Class<out IJsApiExecutor>? {
        return executorMap[fullMethodName]
    }
}
