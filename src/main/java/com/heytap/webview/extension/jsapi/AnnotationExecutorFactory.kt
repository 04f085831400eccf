/*
 * Lets a fragment serve JsApi calls with its own annotated methods. The search walks from the
 * fragment's runtime class up through its superclasses, stopping before Object, so a subclass
 * method wins over a parent method with the same name. It returns null when no class in that chain
 * has a match.
 */
package com.heytap.webview.extension.jsapi

/**
 * Finds a [JsApi] annotated method "product.method" on the fragment's class and its superclasses.
 */
internal class AnnotationExecutorFactory(private val fragment: IJsApiFragmentInterface) {

    fun createJsApiExecutor(methodName: String): ExecutorInfo? {
        var clazz: Class<*>? = fragment.javaClass
        while (clazz != null && clazz != Any::class.java) {
            for (method in clazz.declaredMethods) {
                val api = method.getAnnotation(JsApi::class.java) ?: continue
                if (api.product + JsApiMethod.SEPARATOR + api.method == methodName) {
                    return ExecutorInfo(AnnotationExecutor(fragment, method), api.uiThread)
                }
            }
            clazz = clazz.superclass
        }
        return null
    }
}
