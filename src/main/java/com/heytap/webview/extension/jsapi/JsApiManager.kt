/*
 * Resolves a JS API method name to an executor and runs it through ThreadUtil on the thread that
 * the executor's info asks for. Lookup checks the cache first, then the annotation factory, then
 * the external JsApiRegister class registry, and any hit is cached under the name. If all three
 * fail, a new unsupported-operation executor marked for the UI thread is used. execute takes its
 * arguments as a JSON string and post takes a JSONObject. They also differ in which ThreadUtil
 * entry point they call and in execute's early return when the fragment has no activity.
 */
package com.heytap.webview.extension.jsapi

import com.heytap.clientid.ReflectCache
import com.heytap.webview.extension.utils.ThreadUtil
import org.json.JSONObject

/**
 * 方法名为空时使用的方法名
 */
private const val UNSUPPORTED_OPERATION_METHOD_NAME: String = ""

/**
 * 通过[IJsApiExecutor]对象处理JsApi。
 */
internal class JsApiManager(private val fragment: IJsApiFragmentInterface) {

    // Key是[JsApi.methodName]，value是[ExecutorInfo]。
    private val jsApiExecutors: MutableMap<String, ExecutorInfo> = mutableMapOf()

    // 判断[IJsExecutor]是否有类似[JsApi]的方法
    private val annotationFactory: AnnotationExecutorFactory = AnnotationExecutorFactory(fragment)

    /**
     * 执行一个JsApi。
     *
     * @param methodName       [JsApi.methodName]。
     * @param apiArgumentsJson [JsApiObject]，JSON字符串形式。
     * @param callback         用于JS回调。
     */
    fun execute(methodName: String?, apiArgumentsJson: String?, callback: IJsApiCallback) {
        // When the fragment has no activity, nothing runs and the callback is never invoked.
        if (fragment.getActivity() == null) {
            // fragment销毁不执行
            return
        }
        val methodNameTemp = methodName ?: UNSUPPORTED_OPERATION_METHOD_NAME
        // The cache is read with the original, possibly null, name but written with
        // methodNameTemp, so a null name never hits the cache and is resolved again on each call.
        var executorInfo: ExecutorInfo? = jsApiExecutors[methodName]
        if (executorInfo == null) {
            executorInfo = annotationFactory.createJsApiExecutor(methodNameTemp)
            if (executorInfo != null) {
                jsApiExecutors[methodNameTemp] = executorInfo
            }
        }
        if (executorInfo == null) {
            // The registry is only consulted when the annotation factory finds nothing, so an
            // annotated method takes precedence over a registered class with the same name.
            executorInfo = newInstance(methodNameTemp)
            if (executorInfo != null) {
                jsApiExecutors[methodNameTemp] = executorInfo
            }
        }
        // This fallback is not stored in the cache, so an unknown name is looked up again on every
        // call.
        if (executorInfo == null) {
            // 获取失败，创建一个不支持的方法
            executorInfo = ExecutorInfo(UnsupportedOperationExecutor(), true)
        }
        // Copying to a val gives the lambda a non-null reference that cannot be reassigned.
        val executorInfoTemp = executorInfo
        // A null argument string becomes an empty JsApiObject, so the executor always receives a
        // non-null object.
        ThreadUtil.execute(executorInfo.uiThread) {
            executorInfoTemp.executor.execute(
                fragment,
                apiArgumentsJson?.let { JsApiObject.parse(it) } ?: JsApiObject(),
                callback
            )
        }
    }

    /**
     * Resolves the name the same way as execute, but skips the activity check and wraps the given
     * JSONObject instead of parsing a string.
     */
    fun post(methodName: String?, arguments: JSONObject?, callback: IJsApiCallback) {
        val methodNameTemp = methodName ?: UNSUPPORTED_OPERATION_METHOD_NAME
        var executorInfo: ExecutorInfo? = jsApiExecutors[methodName]
        if (executorInfo == null) {
            executorInfo = annotationFactory.createJsApiExecutor(methodNameTemp)
            if (executorInfo != null) {
                jsApiExecutors[methodNameTemp] = executorInfo
            }
        }
        if (executorInfo == null) {
            executorInfo = newInstance(methodNameTemp)
            if (executorInfo != null) {
                jsApiExecutors[methodNameTemp] = executorInfo
            }
        }
        if (executorInfo == null) {
            // 获取失败，创建一个不支持的方法
            executorInfo = ExecutorInfo(UnsupportedOperationExecutor(), true)
        }
        val executorInfoTemp = executorInfo
        ThreadUtil.post(executorInfo.uiThread) {
            executorInfoTemp.executor.execute(
                fragment,
                arguments?.let { JsApiObject(it) } ?: JsApiObject(),
                callback
            )
        }
    }

    /**
     * Uses the same resolution order and caching as execute and post, but returns the info without
     * running it.
     */
    private fun executorInfo(methodName: String?): ExecutorInfo {
        val methodNameTemp = methodName ?: UNSUPPORTED_OPERATION_METHOD_NAME
        var executorInfo: ExecutorInfo? = jsApiExecutors[methodName]
        if (executorInfo == null) {
            executorInfo = annotationFactory.createJsApiExecutor(methodNameTemp)
            if (executorInfo != null) {
                jsApiExecutors[methodNameTemp] = executorInfo
            }
        }
        if (executorInfo == null) {
            executorInfo = newInstance(methodNameTemp)
            if (executorInfo != null) {
                jsApiExecutors[methodNameTemp] = executorInfo
            }
        }
        return executorInfo ?: ExecutorInfo(UnsupportedOperationExecutor(), true)
    }

    /**
     * 从外部注册表取得新的[IJsApiExecutor]。
     */
    private fun newInstance(methodName: String): ExecutorInfo? {
        val exeClz = JsApiRegister.getJsApiExecutor(methodName)
        if (exeClz != null) {
            // The JsApi annotation on the registered class decides the thread, and a class without
            // it runs on the UI thread.
            val annotation = exeClz.getAnnotation(JsApi::class.java)
            try {
                // Instantiation or access failures are swallowed here and give null, which makes
                // the caller fall back to the unsupported-operation executor.
                val executor = ReflectCache.newInstance(exeClz) as IJsApiExecutor?
                if (executor != null) {
                    return ExecutorInfo(
                        executor,
                        annotation?.uiThread ?: true
                    )
                }
            } catch (e: InstantiationException) {
            } catch (e: IllegalAccessException) {
            }
        }
        return null
    }
}
