/*
 * Wraps one reflected method on a held object as an IJsApiExecutor. The method is invoked with the
 * parsed arguments and the callback, and the unsupported-operation response is sent when the
 * reflective call fails.
 */
package com.heytap.webview.extension.jsapi

import com.heytap.webview.extension.protocol.JsApiResponse
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * [JsApi]方法的执行器
 */
class AnnotationExecutor(private val any: Any, private val method: Method) : IJsApiExecutor {

    override fun execute(
            fragment: IJsApiFragmentInterface,
            apiArguments: JsApiObject,
            callback: IJsApiCallback,
    ) {
        try {
            // The fragment parameter is not passed on, so the target method receives only the
            // arguments and the callback.
            method.isAccessible = true
            method.invoke(any, apiArguments, callback)
        } catch (e: IllegalAccessException) {
            // Access failures and exceptions thrown inside the method both reach JS as the same
            // unsupported-operation response.
            callback.invoke(JsApiResponse.UNSUPPORTED_OPERATION.toJSONObject())
        } catch (e: InvocationTargetException) {
            callback.invoke(JsApiResponse.UNSUPPORTED_OPERATION.toJSONObject())
        }
    }
}
